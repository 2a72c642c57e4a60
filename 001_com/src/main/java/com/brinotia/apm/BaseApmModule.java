/*
 * Base for APM modules: it keeps a started flag around the subclass start and stop hooks, and
 * sends messages as JSON to the Apm reporter under the module's type and tag.
 */
package com.brinotia.apm;

import com.brinotia.apm.utils.ApmLogger;
import com.brinotia.apm.utils.JsonUtils;

/**
 * Base module
 */
public abstract class BaseApmModule implements ApmModule {

    public abstract int getType();

    public abstract void onStart();

    public abstract void onStop();

    private volatile boolean isStarted;

    @Override
    public synchronized boolean isStarted() {
        return isStarted;
    }

    @Override
    public synchronized void start() {
        // The flag is set before onStart and cleared before onStop, so messages sent inside
        // onStart are reported and those sent inside onStop are dropped.
        isStarted = true;
        onStart();
    }

    @Override
    public synchronized void stop() {
        isStarted = false;
        onStop();
    }

    public void commit(Object msg) {
        commit(getType(), getTag(), msg);
    }

    public void enqueue(Object msg) {
        enqueue(getType(), getTag(), msg);
    }

    public void commit(int type, String tag, Object msg) {
        ApmLogger.d("Apm:Module", "apm msg: " + tag);
        // The tag is always logged, but the message is reported only while the module is started,
        // and getReporter throws if Apm is not initialized.
        if (isStarted()) {
            Apm.getReporter().reportSync(type, tag, JsonUtils.toJson(msg));
        }
    }

    public void enqueue(int type, String tag, Object msg) {
        ApmLogger.d("Apm:Module", "apm msg: " + tag);
        if (isStarted()) {
            Apm.getReporter().reportAsync(type, tag, JsonUtils.toJson(msg));
        }
    }
}
