/*
 * One-shot timer that calls back after timeout seconds, unless cancelTimer runs first. Each
 * instance owns a Timer made in the constructor. A zero or negative timeout schedules nothing.
 * cancelTimer discards the Timer, so the instance cannot be started again.
 */
package com.brinotia.admodule.drawvideo;

import java.util.Timer;
import java.util.TimerTask;

public class TimeoutUtil {

    public interface TimeoutCallback {
        void onTimeout();
    }

    /**
     * 定时器任务
     */
    private volatile TimerTask task = null;
    /**
     * 定时器
     */
    private volatile Timer timer = null;
    /**
     * 超时时长（秒）
     */
    private volatile long timeout;

    public TimeoutCallback timeoutCallback;

    public TimeoutUtil(long time, TimeoutCallback callback) {
        this.timeout = time;
        this.timer = new Timer();
        this.timeoutCallback = callback;
    }

    public synchronized void cancelTimer() {
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public synchronized void startTimer() {
        if (timer != null && timeout > 0) {
            task = new TimerTask() {
                @Override
                public void run() {
                    if(timeoutCallback != null) {
                        timeoutCallback.onTimeout();
                    }
                }
            };

            if (timeout > 0 && timer != null && task != null) {
                // Converts seconds to milliseconds, so 20 becomes 20000.
                timer.schedule(task, timeout * 1000);
            }

        }
    }
}
