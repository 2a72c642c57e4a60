package com.brinotia.apm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.room.Room;

import com.brinotia.apm.report.ReportDataDao;
import com.brinotia.apm.report.ReportDataSend;
import com.brinotia.apm.report.ReportDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The APM library on its own, with a handler of the test's: stored reports go out on the
 * dispatcher's schedule while the device is online, and the handler's answer decides whether their
 * rows are deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApmLogDispatcherTest {

    /**
     * Every batch handed to the handler, in order. The test polls it to see what went out.
     */
    private final BlockingQueue<List<ReportDataSend>> handled = new LinkedBlockingQueue<>();
    /**
     * Sets the handler's answer to the next batch: "true" takes it, "throw" fails, anything else
     * declines. It is volatile because the handler runs on another thread.
     */
    private volatile String answer;

    @Test
    public void rowsAreDeletedWhenTheHandlerTookThemOrFailedAndKeptWhenItDeclined_offlineTheyWait() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Apm.initialize(app, list -> {
            // Read once, so one batch sees one answer even if the test changes it meanwhile.
            String reply = answer;
            handled.add(list);
            if ("throw".equals(reply)) {
                throw new IllegalStateException("handler failed");
            }
            return "true".equals(reply);
        });
        // The database file the APM stores into, opened here only to count and read rows.
        ReportDataDao dao = Room.databaseBuilder(app, ReportDatabase.class, "apm")
                .allowMainThreadQueries().build().reportDataDao();

        // Each send leaves one row. The declined report stays, while the taken one and the failed
        // one are deleted.
        assertEquals("declined", sendOnSchedule(dao, "false", "declined", 1));
        assertEquals("taken", sendOnSchedule(dao, "true", "taken", 1));
        assertEquals("failed", sendOnSchedule(dao, "throw", "failed", 1));
        assertEquals("declined", dao.query(10, 0).get(0).Tag);

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, the stored report waits through the two-minute schedule unsent.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Apm.getReporter().reportAsync(0, "held", "{}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        RecordingReportHandler.awaitDelivered();
        assertTrue(handled.isEmpty());
        // Back online, the next scheduled run sends the report held while offline.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals("held", handled.poll(10, TimeUnit.SECONDS).get(0).Tag);
    }

    /**
     * Stores one report, waits until it is in the database, lets the two-minute schedule send it,
     * and waits until the rows are deleted or kept; returns the tag that the handler got.
     */
    private String sendOnSchedule(ReportDataDao dao, String answer, String tag, int rowsAfter) throws Exception {
        this.answer = answer;
        int before = dao.count();
        Apm.getReporter().reportAsync(0, tag, "{}");
        RecordingReportHandler.awaitDelivered();
        assertEquals(before + 1, dao.count());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        String sent = handled.poll(10, TimeUnit.SECONDS).get(0).Tag;
        RecordingReportHandler.awaitDelivered();
        assertEquals(rowsAfter, dao.count());
        return sent;
    }
}
