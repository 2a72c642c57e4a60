/*
 * Checks that the crash module stores an uncaught exception in the Room report table before it
 * hands the exception to the default handler that was installed earlier. It also checks that the
 * stored row later reaches the report handler on the dispatcher's two-minute schedule. The test's
 * own default handler reads the table while the crash is being handled, and the finally block puts
 * back the handler the test started with.
 */
package com.brinotia.apm.crash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.room.Room;

import com.brinotia.apm.Apm;
import com.brinotia.apm.RecordingReportHandler;
import com.brinotia.apm.config.ApmConfig;
import com.brinotia.apm.report.ReportData;
import com.brinotia.apm.report.ReportDataDao;
import com.brinotia.apm.report.ReportDataSend;
import com.brinotia.apm.report.ReportDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashModuleTest {

    @Test
    public void anUncaughtExceptionIsStoredBeforeThePreviousHandlerRuns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A second Room handle on the same "apm" database. It has no main-thread queries, which is
        // fine because the query runs on the crashing worker thread.
        ReportDataDao dao = Room.databaseBuilder(app, ReportDatabase.class, "apm").build().reportDataDao();
        List<String> storedFirst = new ArrayList<>();
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        // Installed before the crash module loads, so the module finds it as the earlier handler.
        // Whatever it reads shows what was stored before it was called.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            for (ReportData row : dao.query(10, 0)) {
                storedFirst.add(row.Tag);
            }
            // Ends the crash handling here, before it ends the process.
            throw new ThreadDeath();
        });
        try {
            RecordingReportHandler reports = new RecordingReportHandler();
            Apm.initialize(app, reports);
            ApmConfig config = new ApmConfig();
            config.CRASH = ApmConfig.OPEN;
            RecordingReportHandler.loadModules(config, "CRASH");

            Thread worker = new Thread(() -> {
                // Thrown on a worker thread, so the crash goes through the default handlers and
                // not through the test thread.
                throw new IllegalStateException("boom");
            }, "worker");
            worker.start();
            worker.join();
            // Exactly one CRASH row was already in the table when the earlier handler ran.
            assertEquals(Collections.singletonList("CRASH"), storedFirst);

            // The stored report goes out on the dispatcher's schedule.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
            ReportDataSend crash = reports.next();
            assertEquals("CRASH", crash.Tag);
            // The exception's class name and message come through as name and reason.
            assertEquals("java.lang.IllegalStateException", crash.Content.get("name"));
            assertEquals("boom", crash.Content.get("reason"));
        } finally {
            // Puts back the JVM-wide default handler, so later tests do not run into the one that
            // throws ThreadDeath.
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }
}
