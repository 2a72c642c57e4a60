package com.brinotia.apm;

import android.app.Application;

import com.brinotia.apm.config.ApmConfig;

/**
 * Apm 模块
 */
public interface ApmModule {

    /**
     * get tag
     */
    String getTag();

    /**
     * apply application
     */
    void apply(Application app);

    /**
     * config
     */
    void config(ApmConfig config);

    /**
     * check module started
     */
    boolean isStarted();

    /**
     * start module
     */
    void start();

    /**
     * stop module
     */
    void stop();
}
