/*
 * Runs a background looper thread that acts as a watchdog for main-thread frames. Each frame start
 * sends MSG_START, which cancels the pending alarm and re-arms it for the threshold. The alarm
 * fires only when no frame arrives in time. It then dumps the main thread stack on this thread and
 * passes it to every listener.
 */
package com.brinotia.apm.anr;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.brinotia.apm.utils.StacktraceUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AnrFrameMonitor extends HandlerThread implements Handler.Callback {
    private static final int MSG_START = 0x11;
    private static final String MAIN_THREAD_MONITOR_NAME = "apm-anr-monitor";
    private Handler mHandler;
    private int mAnrThresholdMs;
    private List<AnrListener> mListeners = new CopyOnWriteArrayList<>();
    private Runnable mAnrCallback;

    public AnrFrameMonitor(int anrThresholdMs){
        super(MAIN_THREAD_MONITOR_NAME);
        //构造函数在主线程 开个HandlerThread 定时去采集
        this.mAnrThresholdMs = anrThresholdMs;

        mAnrCallback = new Runnable() {
            @Override
            public void run() {
                if (mListeners != null && mListeners.size() > 0) {
                    List<String> mTraces = StacktraceUtils.dumpWholeMainThreadStacktrace();
                    for (AnrListener listener : mListeners) {
                        listener.onANR(mTraces);
                    }
                }
            }
        };

        // The handler exists only after onLooperPrepared runs on the new thread, so startCheck
        // calls made before then are dropped.
        start();
    }

    public void addListener( AnrListener listener ) {
        mListeners.add( listener );
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_START) {
            mHandler.removeCallbacks(mAnrCallback);
            // With 5000 ms and frames every 16 ms, the alarm keeps moving forward and never fires;
            // a 5 s main-thread stall lets it fire.
            mHandler.postDelayed(mAnrCallback, mAnrThresholdMs);
            return true;
        }
        return false;
    }

    public void onFrameStart(long frameTimeNanos) {
        startCheck();
    }

    @Override
    public void onLooperPrepared() {
        super.onLooperPrepared();
        mHandler = new Handler(getLooper(), this);
    }

    public void release() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // quitSafely lets messages that are already due finish, while a delayed alarm that is
            // not yet due is dropped.
            quitSafely();
        } else {
            quit();
        }
        mListeners.clear();
    }

    public void startCheck () {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(MSG_START);
        }
    }

}
