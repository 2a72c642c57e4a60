/*
 * Crash module that, once started, wraps the default uncaught-exception handler. Each uncaught
 * throwable becomes a crash report holding its class name, message, its own stack and all threads'
 * information. The report is committed before the previous handler runs. Afterwards the process is
 * killed and the VM exited.
 */
package com.brinotia.apm.crash;

import android.app.Application;

import com.brinotia.apm.BaseApmModule;
import com.brinotia.apm.Constants;
import com.brinotia.apm.config.ApmConfig;
import com.brinotia.apm.report.ReportContent;
import com.brinotia.apm.utils.ApmLogger;
import com.brinotia.apm.utils.StacktraceUtils;

/**
 * @Description: Crash模块
 */

public class CrashModule extends BaseApmModule {

    @Override
    public void apply(Application application) {

    }

    @Override
    public void onStart() {
        // Nothing is installed unless the base module reports itself as started.
        if (isStarted()) {
            // Captured before the replacement so the earlier handler still receives every
            // exception.
            final Thread.UncaughtExceptionHandler raw = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    ReportContent report = new CrashContent();
                    report.name = e.getClass().getName();
                    report.reason = e.getMessage();
                    report.setStacktrace(StacktraceUtils.getStackTraceElements(e));
                    report.setOtherStacktrace(StacktraceUtils.getAllThreadInfo());
                    // Committed first, so the report is handed over before control passes to the
                    // earlier handler.
                    commit(report);
                    ApmLogger.e(getTag(), StacktraceUtils.getStackTrace(e));
                    if (raw != null) {
                        raw.uncaughtException(t, e);
                    }
                    // Reached only if the earlier handler returns; it ends the process so
                    // execution does not continue after the crash.
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            });
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public String getTag() {
        return "CRASH";
    }

    @Override
    public int getType() {
        return Constants.LogTypes.ERROR;
    }

    @Override
    public void config(ApmConfig config) {
    }
}
