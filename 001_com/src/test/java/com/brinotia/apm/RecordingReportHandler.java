package com.brinotia.apm;

import android.app.Application;

import com.brinotia.apm.config.ApmConfig;
import com.brinotia.apm.report.ReportDataSend;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.perf.report.PerfReportHandler;

/**
 * The app's PerfReportHandler, also keeping each report that reaches it.
 */
public class RecordingReportHandler extends PerfReportHandler {
    private final BlockingQueue<ReportDataSend> mReports = new LinkedBlockingQueue<>();

    /**
     * Starts APM on the test's Application with a recording handler; each report goes out at once.
     */
    public static RecordingReportHandler startApm() {
        RecordingReportHandler handler = new RecordingReportHandler();
        Apm.initialize(RuntimeEnvironment.getApplication(), handler);
        Apm.setReportImmediately();
        return handler;
    }

    /**
     * Loads the modules as a caller would and waits until those tagged have started.
     */
    public static void loadModules(ApmConfig config, String... tags) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Apm.loadModules(app, config);
        for (String tag : tags) {
            for (int i = 0; i < 100 && !isStarted(tag); i++) {
                Thread.sleep(50);
            }
            if (!isStarted(tag)) {
                throw new AssertionError(tag + " not started");
            }
        }
    }

    private static boolean isStarted(String tag) {
        ApmModule module = ModuleManager.getInstance().getModule(tag);
        return module != null && module.isStarted();
    }

    @Override
    public boolean onHandled(List<ReportDataSend> list) {
        mReports.addAll(list);
        return super.onHandled(list);
    }

    /**
     * The next report that reached the handler, or null after 15 s.
     */
    public ReportDataSend next() throws InterruptedException {
        return mReports.poll(15, TimeUnit.SECONDS);
    }

    public boolean hasMore() {
        return !mReports.isEmpty();
    }
}
