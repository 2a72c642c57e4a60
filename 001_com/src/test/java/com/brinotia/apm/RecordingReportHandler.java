package com.brinotia.apm;

import android.app.Application;

import com.brinotia.apm.config.ApmConfig;
import com.brinotia.apm.report.ReportDataSend;
import com.brinotia.apm.report.ReportManager;
import com.brinotia.apm.utils.ExecutorFactory;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.perf.report.PerfReportHandler;

/**
 * The app's PerfReportHandler, also keeping each report that reaches it.
 */
public class RecordingReportHandler extends PerfReportHandler {
    /**
     * Reports in arrival order. It is filled on the thread that calls onHandled and read by the
     * test.
     */
    private final BlockingQueue<ReportDataSend> mReports = new LinkedBlockingQueue<>();

    /**
     * Starts APM on the test's Application with a recording handler; each report goes out at once.
     */
    public static RecordingReportHandler startApm() {
        RecordingReportHandler handler = new RecordingReportHandler();
        Apm.initialize(RuntimeEnvironment.getApplication(), handler);
        // Must follow initialize, which sets up the reporter that it applies to.
        Apm.setReportImmediately();
        return handler;
    }

    /**
     * Loads the modules as a caller would and waits until those tagged have started.
     */
    public static void loadModules(ApmConfig config, String... tags) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Apm.loadModules(app, config);
        // The modules load on the background executor, so they may not have started until it has
        // run them.
        awaitBackground();
        for (String tag : tags) {
            if (!isStarted(tag)) {
                throw new AssertionError(tag + " not started");
            }
        }
    }

    /**
     * Waits until the background executor, where modules load, has run what it was handed: one
     * task for each of its threads, which can all run at once only after the earlier tasks.
     */
    public static void awaitBackground() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ExecutorFactory.background();
        // One task per core thread, and at least one. For example, 4 core threads give 4 tasks,
        // which all count down only when 4 threads are free together.
        CountDownLatch all = new CountDownLatch(Math.max(1, pool.getCorePoolSize()));
        for (long i = all.getCount(); i > 0; i--) {
            pool.execute(() -> {
                all.countDown();
                try {
                    // Bounded, so a pool with fewer threads than tasks fails the assertion below
                    // instead of hanging.
                    all.await(30, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            });
        }
        if (!all.await(30, TimeUnit.SECONDS)) {
            throw new AssertionError("modules not loaded");
        }
    }

    /**
     * Waits until every report made so far is stored, taken, handed to the handler and, where the
     * answer says so, deleted: each stage has one thread, so a task queued there runs after it.
     */
    public static void awaitDelivered() throws Exception {
        Object queue = field(ReportManager.get(), "mQueue");
        Object dispatcher = field(ReportManager.get(), "mDispatcher");
        // The stages run in order. The database queue is drained again last because the deletes
        // the sender asks for run there.
        drain(field(queue, "mDbQueueExecutor"));
        drain(field(dispatcher, "mDispatchExecutor"));
        drain(field(dispatcher, "mSenderExecutor"));
        drain(field(queue, "mDbQueueExecutor"));
    }

    /**
     * Waits until a single-thread executor has run all that it was handed.
     */
    public static void drain(Object executor) throws Exception {
        ((ExecutorService) executor).submit(() -> { }).get(30, TimeUnit.SECONDS);
    }

    /**
     * A private field of the APM's, for the executors and threads that the tests wait on.
     */
    public static Object field(Object owner, String name) throws ReflectiveOperationException {
        // Only fields declared on the owner's own class are found. A field inherited from a
        // superclass throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static boolean isStarted(String tag) {
        ApmModule module = ModuleManager.getInstance().getModule(tag);
        // A module that was never loaded is null and counts as not started.
        return module != null && module.isStarted();
    }

    @Override
    public boolean onHandled(List<ReportDataSend> list) {
        // Recorded before the parent handles the list, so the test sees the list even if that
        // handling throws. The parent's answer is returned unchanged.
        mReports.addAll(list);
        return super.onHandled(list);
    }

    /**
     * The next report that reached the handler, or null after 30 s.
     */
    public ReportDataSend next() throws InterruptedException {
        return mReports.poll(30, TimeUnit.SECONDS);
    }

    public boolean hasMore() {
        return !mReports.isEmpty();
    }
}
