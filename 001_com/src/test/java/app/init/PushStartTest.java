/*
 * Checks AppStartup's push rules through the prefs it reads. initPush starts push only when both
 * push_app_key and push_app_id are stored, and setPushAlias logs an alias only for a logged-in
 * user with a non-empty id. A payload delivered through BrinotiaPushManager reaches JS as a
 * push:click log.
 */
package app.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brinotia.innotechpush.BrinotiaPushManager;
import com.brinotia.innotechpush.config.PushConstant;
import com.jaltetro.shihuimiao.JsSide;
import com.jaltetro.shihuimiao.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushStartTest {

    @Test
    public void pushStartsOnlyWithBothKeysAndItsAliasOnlyForALoggedInUserWithAnId_aTappedNotificationReachesTheApp() throws Exception {
        JsSide js = new JsSide();
        AppStartup startup = AppStartup.getInstance();
        MainApplication.prefsHelper.putString("push_app_key", "key9");
        // With only the key stored, push stays unstarted. Adding push_app_id "9" lets the second
        // call start it, with appId parsed to 9.
        startup.initPush();
        assertFalse(AppStartup.pushStarted);
        MainApplication.prefsHelper.putString("push_app_id", "9");
        startup.initPush();
        assertTrue(AppStartup.pushStarted);
        assertEquals(9, PushConstant.appId);

        // Three alias calls are made: u1 before loggedIn is set, "" after it, and u2 after it. The
        // first two push:set_alias logs must be "begin" and then success for u2, so neither the u1
        // call nor the empty id sent any push:set_alias log.
        MainApplication.prefsHelper.putString("user_id", "u1");
        startup.setPushAlias();
        AppStartup.loggedIn = true;
        MainApplication.prefsHelper.putString("user_id", "");
        startup.setPushAlias();
        MainApplication.prefsHelper.putString("user_id", "u2");
        startup.setPushAlias();
        List<String> aliasLogs = new ArrayList<>();
        // Other LogReport categories are skipped; only push:set_alias messages are kept, in the
        // order they arrive.
        while (aliasLogs.size() < 2) {
            Map<String, Object> log = js.await("LogReport");
            if ("push:set_alias".equals(log.get("category"))) {
                aliasLogs.add((String) log.get("message"));
            }
        }
        assertEquals("begin set push alias", aliasLogs.get(0));
        assertEquals("set push alias success: u2", aliasLogs.get(1));

        // The delivered payload reaches JS unchanged as the message of a push:click log.
        BrinotiaPushManager.getInstance().deliver(MainApplication.instance, "{\"url\": \"//intent/coupon\"}");
        Map<String, Object> click = js.await("LogReport");
        assertEquals("push:click", click.get("category"));
        assertEquals("{\"url\": \"//intent/coupon\"}", click.get("message"));
    }
}
