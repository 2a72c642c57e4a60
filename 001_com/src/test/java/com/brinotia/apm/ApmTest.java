package com.brinotia.apm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;

import com.brinotia.apm.config.ApmConfig;
import com.brinotia.apm.utils.DevicePreference;
import com.brinotia.apm.utils.DeviceSpaceInfo;
import com.brinotia.apm.utils.PageTracker.PageState;
import com.jaltetro.shihuimiao.JsSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.Map;

/**
 * Reports made by the modules go through the Room queue, the dispatcher and PerfReportHandler to
 * the JS side as LogReport events.
 */
@RunWith(RobolectricTestRunner.class)
// The FPS monitor times frames by System.currentTimeMillis(), which keeps app time in an
// instrumented package.
@Config(instrumentedPackages = "com.brinotia.apm.fps")
public class ApmTest {

    @Test
    public void memoryAndFpsModulesReportToJs() throws Exception {
        JsSide js = new JsSide();
        Application app = RuntimeEnvironment.getApplication();
        // Reports go out as they are made, not on the two-minute schedule.
        Apm.setReportImmediately();
        // Each load waits for its own module to start, so both modules are running before any
        // report.
        RecordingReportHandler.loadModules(new ApmConfig().fps(true), "FPS");
        RecordingReportHandler.loadModules(new ApmConfig().memory(true), "MEMORY");

        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_MODERATE);
        Map<String, Object> memory = js.awaitLog("perf:memory");
        assertEquals("onTrimMemory", memory.get("type"));
        // TRIM_MEMORY_MODERATE is 60. The report carries it as a double, as JS numbers are.
        assertEquals(60.0, memory.get("trimLevel"));

        // Frames run for about two seconds, one each time the main looper runs, and leaving the
        // screen, once the monitor's analysis thread has counted them, sends their average.
        for (int frame = 0; frame < 120; frame++) {
            // 120 frames of 15 ms give 1.8 s of app time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15));
        }
        Object monitor = RecordingReportHandler.field(ModuleManager.getInstance().getModule("FPS"), "mFpsMonitor");
        // Counting must finish before the pause, or the average would be sent without these
        // frames.
        RecordingReportHandler.drain(RecordingReportHandler.field(monitor, "mAnalyseExecutor"));
        js.activity.pause();
        Map<String, Object> fps = js.awaitLog("perf:avg_fps");
        assertTrue((Double) fps.get("fps") > 0);
    }

    @Test
    @Config(application = Application.class)
    public void diskSizesAreThoseOfTheUserStorage() {
        // 100 MB of user storage in 4 KB blocks, half of it free.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 25600, 12800, 12800);
        DeviceSpaceInfo space = DevicePreference.getDeviceSpaceInfo();
        // 25600 blocks of 4096 bytes are 100 MB of 1024 × 1024 bytes. The 12800 free blocks are 50
        // MB.
        assertEquals(100.0, space.total, 0);
        assertEquals(50.0, space.available, 0);
    }

    @Test
    // PageTracker stamps by System.currentTimeMillis(), which keeps app time in an instrumented
    // package.
    @Config(application = Application.class, instrumentedPackages = "com.brinotia.apm.utils")
    public void aPageStateShowsTheSecondOfItsTime() {
        // 7250 ms after the epoch is second 07 in every time zone, since zone offsets are whole
        // minutes.
        SystemClock.setCurrentTimeMillis(7250);
        String state = PageState.generate("Page", PageState.STATE_RESUME).format();
        assertTrue(state, state.matches("\\[.* \\d\\d:\\d\\d:07[+-]\\d{4}\\] Page onResume"));
    }
}
