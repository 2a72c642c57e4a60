/*
 * With the application created lazily, checks that start-up sends DeviceId events to a JS
 * listener. Together these carry android_id, channel and a tk of 32 lowercase hex digits, and
 * after JS sends AppInit, a non-empty oaid.
 */
package app.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.jaltetro.shihuimiao.JsSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStartupTest {

    @Test
    public void startUpPostsTheDeviceIdsAndTheOaidOnceJsHasSentItsConfig() throws Exception {
        // The device's id, there before the app starts.
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "6a2f41c09be35d17");
        // ANDROID_ID is written before JsSide is built because, with LazyLoad.ON, Robolectric
        // creates the application only on first use, so start-up reads the value set above.
        JsSide js = new JsSide();
        js.call("SHOPReactNativeSocket", "addListener", "[\"DeviceId\"]");
        Map<String, Object> ids = new HashMap<>();
        // The ids may arrive split over several DeviceId events, so their maps are merged until at
        // least three keys are present.
        while (ids.size() < 3) {
            ids.putAll(js.await("DeviceId"));
        }
        assertEquals("6a2f41c09be35d17", ids.get("android_id"));
        assertEquals("android", ids.get("channel"));
        assertTrue(((String) ids.get("tk")).matches("[0-9a-f]{32}"));

        // Start-up bound the OAID service; its answer comes on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The oaid comes in a later DeviceId event that follows this AppInit. Before it is
        // awaited, the main looper has already been idled so the service's answer could arrive.
        js.call("SHOPReactNativeSocket", "send", "[\"AppInit\", {}]");
        String oaid = (String) js.await("DeviceId").get("oaid");
        assertFalse(oaid.isEmpty());
    }
}
