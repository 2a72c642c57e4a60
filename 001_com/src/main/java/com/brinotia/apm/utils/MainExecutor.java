package com.brinotia.apm.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs each task on the main thread, after what is already queued there.
 */
public class MainExecutor implements Executor {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        // Posted even when already on the main thread, so a task never runs inside execute.
        mHandler.post(command);
    }
}
