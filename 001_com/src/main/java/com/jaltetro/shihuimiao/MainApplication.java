/*
 * Starts the app process: launch monitoring, shared statics, image loading, the JS bridge handlers
 * and the SDKs. It also gives React Native its host with AppReactPackage. attachBaseContext runs
 * before onCreate, so the launch monitor records its time before any of the set-up.
 */
package com.jaltetro.shihuimiao;

import android.app.Application;
import android.content.Context;

import com.brinotia.apm.Apm;
import com.brinotia.apm.applaunch.AppLauncMonitor;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;

import java.util.Collections;
import java.util.List;

import app.bridge.AppBridgeRegistry;
import app.init.AppStartup;
import app.perf.report.PerfReportHandler;
import app.util.ConfigStore;

public class MainApplication extends Application implements ReactApplication {

    /**
     * Null until onCreate sets it, and after that the process's single Application object.
     */
    public static MainApplication instance;
    /**
     * The package-named preferences.
     */
    public static ConfigStore prefsHelper;

    /**
     * React Native reads the packages from getPackages when it builds its instance, not at
     * construction.
     */
    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            return Collections.<ReactPackage>singletonList(new AppReactPackage());
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext comes before onCreate, so this marks the earliest point of the launch
        // that the app can time.
        AppLauncMonitor.getInstance().setOnAttachBaseContextTime();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // These statics are set before the init calls below, so code run by those calls can
        // already read them.
        instance = this;
        prefsHelper = new ConfigStore(this);
        Apm.initialize(this, new PerfReportHandler());
        // Fresco's Java decoders and memory: its native libraries don't load on every host.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true).build(), null, false);
        // Before JS can send or listen; initSdks also initialises the ad module.
        AppBridgeRegistry.registerHandlers();
        AppStartup.getInstance().initChannel();
        AppStartup.getInstance().initSdks();
    }
}
