/*
 * Drives the app's socket bridge the way JS does, sending events through
 * SHOPReactNativeSocket.send on a JsSide. It then checks what each handler leaves behind: stored
 * prefs, started intents, log reports that reach JS, and promise results. The tests share
 * process-wide singletons such as MainApplication.prefsHelper, TaskRunner, ADManager and Apm's
 * ModuleManager, so each test sets up the state it later reads. send and drainTasks are public and
 * static because AppInitTest reuses them.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.brinotia.admodule.ADManager;
import com.brinotia.admodule.rewardvideo.TencentRewardvideo;
import com.brinotia.apm.Apm;
import com.brinotia.apm.ModuleManager;
import com.brinotia.apm.RecordingReportHandler;
import com.brinotia.apm.config.ApmConfig;
import com.brinotia.apm.fps.FpsModule;
import com.facebook.react.bridge.PromiseImpl;
import com.jaltetro.shihuimiao.JsSide;
import com.jaltetro.shihuimiao.MainApplication;
import com.jaltetro.shihuimiao.baichuan.TaobaoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.init.AppStartup;
import app.util.TaskRunner;

/**
 * The socket handlers as MainApplication registers them, sent from the JS side (AppInit, which
 * runs once a process, is in AppInitTest).
 */
@RunWith(RobolectricTestRunner.class)
public class AppBridgeRegistryTest {

    /**
     * Builds the arguments as the JSON array text [event, json]. json is inserted raw, so it must
     * already be JSON object text, and event is quoted without escaping; for example, send(js,
     * "AppOnReady", "{}") sends ["AppOnReady", {}]. Tests read settled, code and value from the
     * returned promise.
     */
    public static PromiseImpl send(JsSide js, String event, String json) throws Exception {
        return js.call("SHOPReactNativeSocket", "send", "[\"" + event + "\", " + json + "]");
    }

    /**
     * Waits until the shared pool has run what was handed to it before.
     */
    public static void drainTasks() throws InterruptedException {
        // The 20-second await makes assertTrue fail the test when the pool never reaches the
        // posted countdown, instead of letting the test hang.
        CountDownLatch done = new CountDownLatch(1);
        TaskRunner.getInstance().post(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    @Test
    public void userInfoLogsInWithAndWithoutThePrefixAndLogsOutClearingUserTaobaoAndRewardVideos() throws Exception {
        JsSide js = new JsSide();
        // Both push keys are stored before initPush, so push is started and the alias that
        // UserInfo sets produces a "set push alias success" log. PushStartTest shows that initPush
        // leaves push unstarted when push_app_id is missing.
        MainApplication.prefsHelper.putString("push_app_id", "7");
        MainApplication.prefsHelper.putString("push_app_key", "k");
        AppStartup.getInstance().initPush();

        // A UserInfo with a user_id settles and stores the id as given. With
        // antispam_member_id_prefix, both the stored id and the push alias become prefix plus id,
        // for example "as_" + "42" = "as_42".
        assertTrue(send(js, "UserInfo", "{\"user_id\": \"42\"}").settled);
        assertEquals("42", MainApplication.prefsHelper.getString("user_id", ""));
        js.awaitLog("set push alias success: 42");
        send(js, "UserInfo", "{\"user_id\": \"42\", \"antispam_member_id_prefix\": \"as_\"}");
        assertEquals("as_42", MainApplication.prefsHelper.getString("user_id", ""));
        js.awaitLog("set push alias success: as_42");

        // A Taobao log-in and a cached reward video, both to go with the log-out.
        Context app = MainApplication.instance;
        // commit writes synchronously, so the session is already in the baichuan prefs before
        // TaobaoManager.init runs. The later assertNull on those prefs therefore checks what
        // log-out removed.
        app.getSharedPreferences("baichuan", Context.MODE_PRIVATE).edit().putString("session", "tb-1").commit();
        TaobaoManager.INSTANCE.init(app);
        ADManager.getInstance().addLocalRewardvideo("p1", "c1", new TencentRewardvideo(js.activity.get(), "c1", "p1", "t1"));

        // An empty user_id acts as log-out. The stored id becomes "", and the "x" default shows
        // that the key is still present rather than removed. The session, its prefs entry and the
        // reward video cached under ("p1", "c1") are all cleared.
        assertTrue(send(js, "UserInfo", "{\"user_id\": \"\"}").settled);
        assertEquals("", MainApplication.prefsHelper.getString("user_id", "x"));
        assertNull(TaobaoManager.INSTANCE.getSession());
        assertNull(app.getSharedPreferences("baichuan", Context.MODE_PRIVATE).getString("session", null));
        assertNull(ADManager.getInstance().getLocalRewardvideoByKey("p1", "c1"));
    }

    @Test
    public void installAppHandsAnApkToTheInstallerAndIgnoresOtherFiles() throws Exception {
        JsSide js = new JsSide();
        // update.apk is never written to disk; only the started intent is checked. It is a VIEW of
        // the package-archive type with a content URI under the app's FileProvider authority, plus
        // FLAG_GRANT_READ_URI_PERMISSION so the receiving installer may read it.
        File apk = new File(MainApplication.instance.getExternalFilesDir(null), "update.apk");
        assertTrue(send(js, "InstallApp", "{\"apk_path\": \"" + apk.getPath() + "\"}").settled);
        Intent intent = shadowOf(js.activity.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals("content", intent.getData().getScheme());
        assertEquals("com.xiangchen.miaoqianguan.SHMFileProvider", intent.getData().getAuthority());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // A non-.apk name in the same directory still settles the promise but starts no activity,
        // so settled alone does not show that the installer was opened.
        assertTrue(send(js, "InstallApp", "{\"apk_path\": \"" + apk.getParent() + "/notes.txt\"}").settled);
        assertNull(shadowOf(js.activity.get()).getNextStartedActivity());
    }

    @Test
    public void appOnReadyReportsTheLaunch() throws Exception {
        JsSide js = new JsSide();
        // Reporting is switched to immediate so that draining the pool and idling the main looper
        // for 10 seconds is enough for the perf:launch log, with its total_time, to reach JS.
        Apm.setReportImmediately();
        assertTrue(send(js, "AppOnReady", "{}").settled);
        drainTasks();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(js.awaitLog("perf:launch").containsKey("total_time"));
    }

    @Test
    public void encryptAndDecryptMessageRoundTripAndRejectWhatTheyCannotUse() throws Exception {
        JsSide js = new JsSide();
        // The cipher must differ from plain Base64 of the UTF-8 bytes, and decrypting it must give
        // back the exact text, including the non-ASCII character. A missing message rejects with
        // "-1" for both events. Forty bytes that valid Base64 carries, but that EncryptMessage
        // never produced, reject with "-2".
        PromiseImpl encrypted = send(js, "EncryptMessage", "{\"message\": \"喵 tk=1\"}");
        String cipher = (String) ((Map<?, ?>) encrypted.value).get("message");
        assertNotEquals(Base64.encodeToString("喵 tk=1".getBytes("UTF-8"), Base64.NO_WRAP), cipher);
        PromiseImpl decrypted = send(js, "DecryptMessage", "{\"message\": \"" + cipher + "\"}");
        assertEquals("喵 tk=1", ((Map<?, ?>) decrypted.value).get("message"));

        assertEquals("-1", send(js, "EncryptMessage", "{}").code);
        assertEquals("-1", send(js, "DecryptMessage", "{}").code);
        String foreign = Base64.encodeToString(new byte[40], Base64.NO_WRAP);
        assertEquals("-2", send(js, "DecryptMessage", "{\"message\": \"" + foreign + "\"}").code);
    }

    @Test
    public void navigatorOnChangeGivesTheFpsReportsTheirRoute() throws Exception {
        JsSide js = new JsSide();
        Apm.setReportImmediately();
        // Only the FPS module is loaded, with fps enabled, so ModuleManager holds an FpsModule for
        // the test to feed frames into.
        RecordingReportHandler.loadModules(new ApmConfig().fps(true), "FPS");
        assertTrue(send(js, "NavigatorOnChange", "{\"active_route_path\": \"//intent/goods?id=1\"}").settled);
        FpsModule fps = (FpsModule) ModuleManager.getInstance().getModule("FPS");
        // One reading of 58 is recorded while the goods route is active. The next
        // NavigatorOnChange reports it under the previous route, once as the full path
        // "//intent/goods?id=1" and once as the route with its query cut off, "//intent/goods".
        fps.onFps(58);
        // The next route sends the frames counted on this one.
        send(js, "NavigatorOnChange", "{\"active_route_path\": \"//intent/home\"}");
        Map<String, Object> report = js.awaitLog("perf:avg_fps");
        assertEquals("//intent/goods?id=1", report.get("active_route_path"));
        assertEquals("//intent/goods", report.get("active_route"));
    }
}
