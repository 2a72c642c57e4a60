/*
 * Reports system memory-pressure callbacks as INFO events tagged MEMORY. apply must store the
 * Application before onStart registers the callback, and onStop unregisters it. Each low-memory
 * call, and each trim call at TRIM_MEMORY_MODERATE or above, takes a fresh memory dump. It builds
 * a map of type, optional trimLevel, vmMaxMemory and appMemory, turns it into JSON and hands it to
 * ReportManager for asynchronous reporting.
 */
package com.brinotia.apm.memory;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.brinotia.apm.BaseApmModule;
import com.brinotia.apm.Constants;
import com.brinotia.apm.config.ApmConfig;
import com.brinotia.apm.report.ReportManager;
import com.brinotia.apm.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class MemoryModule extends BaseApmModule {

    private static final String SCHEDULER_NAME = "apm-memory";

    private MemoryCallBack memoryCallBack = new MemoryCallBack();
    private Application application;

    public MemoryModule() {
        super();
    }

    private String generateContent(String type, int level) {
        Map<String, Object> content = new HashMap<>();
        // The dump runs outside the try, so the catch covers only filling the map.
        MemoryData memoryData = MemoryDumper.dumpMemoryUsage(application);
        try {
            content.put("type", type);
            // trimLevel is written only for onTrimMemory; the 0 passed by onLowMemory never
            // reaches the map.
            if (type.equals("onTrimMemory")) {
                content.put("trimLevel", level);
            }
            content.put("vmMaxMemory", memoryData.vmMaxMemory);
            content.put("appMemory", memoryData.appMemory);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return JsonUtils.toJson(content);
    }

    private void report(String type, int level) {
        ReportManager.get().reportAsync(getType(),getTag(),generateContent(type, level));
    }

    @Override
    public void config(ApmConfig config) {
    }

    @Override
    public void apply(Application application) {
        this.application = application;
    }

    @Override
    public void onStart() {
        // application is null until apply runs, so onStart must follow apply.
        application.registerComponentCallbacks(memoryCallBack);
    }

    @Override
    public void onStop() {
        application.unregisterComponentCallbacks(memoryCallBack);
    }

    @Override
    public int getType() {
        return Constants.LogTypes.INFO;
    }

    @Override
    public String getTag() {
        return "MEMORY";
    }

    public class MemoryCallBack implements ComponentCallbacks2 {

        private MemoryCallBack() {
        }

        @Override
        public void onConfigurationChanged(Configuration configuration) {
        }

        @Override
        public void onLowMemory() {
            report("onLowMemory", 0);
        }

        @Override
        public void onTrimMemory(int level) {
            // TRIM_MEMORY_MODERATE and higher values such as TRIM_MEMORY_COMPLETE are reported;
            // lower ones like TRIM_MEMORY_BACKGROUND or TRIM_MEMORY_RUNNING_LOW are ignored.
            if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
                report("onTrimMemory", level);
            }
        }

    }
}
