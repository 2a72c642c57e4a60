/*
 * Singleton registry of APM modules keyed by tag. loadModules works on a background executor: it
 * registers the built-in modules whose tags the config marks open and applies the Application to
 * every registered module. It then records an "apm-config" time cost, configures the modules and
 * starts them. The map is concurrent because that work runs off the calling thread.
 */
package com.brinotia.apm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.brinotia.apm.anr.AnrModule;
import com.brinotia.apm.config.ApmConfig;
import com.brinotia.apm.cpu.CpuModule;
import com.brinotia.apm.crash.CrashModule;
import com.brinotia.apm.fps.FpsModule;
import com.brinotia.apm.memory.MemoryModule;
import com.brinotia.apm.network.DnsModule;
import com.brinotia.apm.network.NetFirstModule;
import com.brinotia.apm.utils.ApmLogger;
import com.brinotia.apm.utils.ExecutorFactory;
import com.brinotia.apm.utils.JsonUtils;
import com.brinotia.apm.utils.TimeCost;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 控制模块添加注册管理
 */
public class ModuleManager {

    private static final ModuleManager INSTANCE = new ModuleManager();

    private Map<String, ApmModule> moduleMap;

    private static final String TAG = "APM:ModuleManager";

    private ModuleManager() {
        moduleMap = new ConcurrentHashMap<>();
    }

    public static ModuleManager getInstance() {
        return INSTANCE;
    }

    public ApmModule getModule(String tag) {
        return moduleMap.get(tag);
    }

    public void loadModules(@NonNull final Application app, @NonNull final ApmConfig config) {
        ExecutorFactory.background().execute(new Runnable() {
            @Override
            public void run() {
                // A null config skips registration, configuration and start, but modules
                // registered by earlier calls are still applied.
                if (config != null) {
                    registerModules(config);
                }
                applyModules(app);
                TimeCost.start("apm-config").finish(true);
                if (config != null) {
                    ApmLogger.d(TAG, "apm config: " + JsonUtils.toJson(config));
                    configureModules(config);
                    // start modules
                    startModules(config);
                }
            }
        });
    }

    private void registerModules(final ApmConfig config) {
        // add module class here
        registerModule(new FpsModule(), config);
        registerModule(new MemoryModule(), config);
        registerModule(new AnrModule(), config);
        registerModule(new CpuModule(), config);
        registerModule(new CrashModule(), config);
        registerModule(new DnsModule(), config);
        registerModule(new NetFirstModule(), config);
    }

    public void registerModule(final ApmModule module, final ApmConfig config) {
        // The first module registered for a tag is kept and any later one with that tag is
        // ignored. Tags the config does not open are not stored.
        if (!moduleMap.containsKey(module.getTag())) {
            if (config.isOpen(module.getTag())) {
                moduleMap.put(module.getTag(), module);
            }
        }
    }

    private void applyModules(final Application app) {
        for (ApmModule module : moduleMap.values()) {
            module.apply(app);
        }
    }

    private void configureModules(ApmConfig config) {
        for (ApmModule module : moduleMap.values()) {
            module.config(config);
        }
    }

    private void startModules(ApmConfig config) {
        for (ApmModule module : moduleMap.values()) {
            // The open check is repeated and started modules are skipped, so a second loadModules
            // does not restart them, although apply and config run again on each call.
            if (config.isOpen(module.getTag())) {
                ApmLogger.d(TAG, "start module: " + module.getTag());
                if (!module.isStarted()) {
                    module.start();
                }
            }
        }
    }

    @Nullable
    @WorkerThread
    private ApmConfig fetchConfig() {
        return ApmConfig.mock();
    }
}
