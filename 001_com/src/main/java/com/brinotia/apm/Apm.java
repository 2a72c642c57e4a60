/*
 * Static entry point that, on the main process only, stores the Application and then starts
 * timing, battery, CPU, reporting, launch and page tracking. Module loading and reporter access
 * are allowed only after that. sInit is set last, so checkInit passes only once every step has
 * run.
 */
package com.brinotia.apm;

import android.app.Application;
import android.content.Context;

import com.brinotia.apm.applaunch.AppLauncMonitor;
import com.brinotia.apm.battery.BatteryMonitor;
import com.brinotia.apm.config.ApmConfig;
import com.brinotia.apm.cpu.CpuSampler;
import com.brinotia.apm.report.ReportManager;
import com.brinotia.apm.utils.ApmLogger;
import com.brinotia.apm.utils.PageTracker;
import com.brinotia.apm.utils.PreConditions;
import com.brinotia.apm.utils.ProcessUtils;
import com.brinotia.apm.utils.Timer;

/**
 * apm 接口类
 */
public class Apm {

    private static Application sApp;
    private static boolean sInit;

    private static void checkInit() {
        if (!sInit) {
            throw new RuntimeException("Apm has not initialized yet!");
        }
    }

    public static Context getAppContext() {
        return sApp;
    }

    public static ApmReporter getReporter() {
        checkInit();
        return ReportManager.get();
    }

    public static void initialize(Application app, ReportManager.ReportHandler handler, boolean logOpen) {
        initialize(app, handler);
        // Logging is toggled even when initialize returned early in a non-main process.
        ApmLogger.setLogOpen(logOpen);
    }

    public static void initialize(Application app, ReportManager.ReportHandler handler) {
        // In other processes this returns silently with sInit still false, so getReporter and
        // loadModules throw there.
        if (!ProcessUtils.isMainProcess(app)) {
            return;
        }

        PreConditions.checkNotNull(app, "Apm: Application can not be null");
        sApp = app;
        Timer.start();
        BatteryMonitor.getInstance().monitorBatteryChange(app);
        CpuSampler.getInstance().start();
        ReportManager.get().initialize(app, handler);
        AppLauncMonitor.getInstance().attach(app);
        PageTracker.getInstance().attach(app);
        sInit = true;
    }

    public static void loadModules(Application app, ApmConfig config) {
        checkInit();
        ModuleManager.getInstance().loadModules(app, config);
    }

    public static void setReportImmediately() {
        // This sets the report size to 1 without calling checkInit.
        ReportManager.get().setReportSize(1);
    }



}
