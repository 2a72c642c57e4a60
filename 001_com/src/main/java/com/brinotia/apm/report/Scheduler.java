/*
 * Runs a task on the main thread right away and then again every interval milliseconds, with no
 * way to stop it.
 */
package com.brinotia.apm.report;

import android.os.Handler;
import android.os.Looper;

public class Scheduler {
    private Handler mHandler;

    public Scheduler() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void schedule(final Runnable task, final int interval) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                task.run();
                // Reposts itself only after the task returns, so the gap is measured from the end
                // of each run; if the task throws, the repeat stops.
                mHandler.postDelayed(this, interval);
            }

        });
    }

}
