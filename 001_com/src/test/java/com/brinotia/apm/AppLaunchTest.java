package com.brinotia.apm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brinotia.apm.applaunch.AppLauncMonitor;
import com.jaltetro.shihuimiao.JsSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
// The monitor stamps stages by System.currentTimeMillis(), which keeps app time in an
// instrumented package.
@Config(instrumentedPackages = "com.brinotia.apm.applaunch")
public class AppLaunchTest {

    @Test
    public void launchIsReportedTenSecondsAfterTheAppIsReady() throws Exception {
        JsSide js = new JsSide();
        Apm.setReportImmediately();
        // 300 ms of app time pass between the resumed Activity and the app being ready.
        ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        // The ready time is stamped after the 300 ms, so it is at least that far from the resumed
        // Activity.
        AppLauncMonitor.getInstance().setOnAppReadyTime();
        AppLauncMonitor.getInstance().report();

        // report only schedules the launch report. Ten seconds of main looper time send it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Map<String, Object> launch = js.awaitLog("perf:launch");
        // Time only moves forward here, so both spans are at least the 300 ms advanced above.
        assertTrue((Double) launch.get("total_time") >= 300);
        assertTrue((Double) launch.get("resume_ready_time") >= 300);
    }
}
