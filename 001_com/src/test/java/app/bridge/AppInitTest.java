/*
 * Sends one AppInit carrying the debug, FPS and memory flags and both push keys. It then checks
 * that the keys are stored, that push started with appId parsed to the int 1001, and that the FPS
 * and MEMORY APM modules are running. It reuses AppBridgeRegistryTest.send and drainTasks rather
 * than repeating them.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brinotia.apm.ApmModule;
import com.brinotia.apm.ModuleManager;
import com.brinotia.apm.RecordingReportHandler;
import com.brinotia.innotechpush.config.PushConstant;
import com.facebook.react.bridge.PromiseImpl;
import com.jaltetro.shihuimiao.JsSide;
import com.jaltetro.shihuimiao.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.init.AppStartup;

@RunWith(RobolectricTestRunner.class)
public class AppInitTest {

    @Test
    public void appInitLoadsTheApmModulesAndStartsPushWithTheKeys() throws Exception {
        JsSide js = new JsSide();
        PromiseImpl promise = AppBridgeRegistryTest.send(js, "AppInit", "{\"webview_debug\": true, \"fps_enabled\": true, "
                + "\"memory_monitor_enabled\": true, \"push_app_id\": \"1001\", \"push_app_key\": \"key1\"}");
        assertTrue(promise.settled);
        // A null code means the promise was resolved, not rejected.
        assertNull(promise.code);

        // Prefs and AppStartup.pushStarted are read only after the shared pool has drained, so
        // AppInit's queued work is finished by then.
        AppBridgeRegistryTest.drainTasks();
        assertEquals("1001", MainApplication.prefsHelper.getString("push_app_id", ""));
        assertEquals("key1", MainApplication.prefsHelper.getString("push_app_key", ""));
        assertTrue(AppStartup.pushStarted);
        assertEquals(1001, PushConstant.appId);
        assertEquals("key1", PushConstant.appKey);
        // APM loads its modules on its own pool.
        RecordingReportHandler.awaitBackground();
        for (String tag : new String[]{"FPS", "MEMORY"}) {
            assertTrue(tag, isStarted(tag));
        }
    }

    /**
     * A tag counts as started only when ModuleManager holds a module for it and that module
     * reports isStarted. An unloaded tag gives false rather than a NullPointerException.
     */
    private static boolean isStarted(String tag) {
        ApmModule module = ModuleManager.getInstance().getModule(tag);
        return module != null && module.isStarted();
    }
}
