/*
 * Checks that the ANR module reports a main thread that takes no frame past its threshold. The
 * choreographer is paused, so frames come only when the test idles the main looper. The watchdog
 * thread's looper is idled by hand after each step: first to set up its handler, then to handle
 * the frames that arm it, then to notice the six-second gap in app time.
 */
package com.brinotia.apm.anr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.brinotia.apm.RecordingReportHandler;
import com.brinotia.apm.config.ApmConfig;
import com.brinotia.apm.report.ReportDataSend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnrModuleTest {

    @Test
    public void aMainThreadBlockedPastTheThresholdIsReportedWithItsStack() throws Exception {
        // Paused, the choreographer issues frames only as the main looper is idled, so no frame
        // happens during the clock jump below.
        ShadowChoreographer.setPaused(true);
        RecordingReportHandler reports = RecordingReportHandler.startApm();
        ApmConfig config = new ApmConfig();
        config.ANR = ApmConfig.OPEN;
        RecordingReportHandler.loadModules(config, "ANR");
        // The watchdog thread makes its handler before its looper runs the first message.
        Looper watchdog = ((AnrFrameMonitor) RecordingReportHandler.field(AnrDetector.getInstance(), "mFrameMonitor")).getLooper();
        shadowOf(watchdog).idle();
        // A few frames arm the watchdog, once its thread has handled them.
        for (int frame = 0; frame < 10; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        shadowOf(watchdog).idle();

        // Six seconds pass while the main thread, this one, takes no frame.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
        // The watchdog now sees six seconds with no frame and reports.
        shadowOf(watchdog).idle();
        ReportDataSend anr = reports.next();

        assertEquals("ANR", anr.Tag);
        // The blocked main thread is this test's thread, so its stack names this test method.
        assertTrue((String) anr.Content.get("stacks"),
                ((String) anr.Content.get("stacks")).contains("aMainThreadBlockedPastTheThresholdIsReportedWithItsStack"));
    }
}
