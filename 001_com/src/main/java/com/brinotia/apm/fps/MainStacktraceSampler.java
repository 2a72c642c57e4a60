/*
 * Samples the main thread's stack on a background looper thread at a fixed interval and counts how
 * often each top frame appears. The constructor starts the thread, onLooperPrepared then builds
 * the handler, and startSample posts a task that reposts itself after every run. The chain
 * continues until reset removes it and clears both maps. The getters return copies, so callers can
 * read them while sampling goes on.
 */
package com.brinotia.apm.fps;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.WorkerThread;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MainStacktraceSampler extends HandlerThread {

    private static final int DEFAULT_SAMPLE_INTERVAL = 100;


    private Handler mWorkerHandler;
    private int mSampleIntervalMs;
    /**
     * Both maps use the same key, the top frame's text: this one tallies hits, and the stack map
     * keeps only the latest full trace seen for that key.
     */
    private Map<String, Integer> mStackCountMap = new ConcurrentHashMap<>();
    private Map<String, StackTraceElement[]> mStackMap = new ConcurrentHashMap<>();

    public MainStacktraceSampler() {
        this(DEFAULT_SAMPLE_INTERVAL);
    }

    public MainStacktraceSampler(int sampleIntervalMs) {
        super("apm-block-sample");
        mSampleIntervalMs = sampleIntervalMs;
        start();
    }

    public synchronized Map<String, Integer> getCountMap() {
        return new HashMap<>(mStackCountMap);
    }

    public synchronized Map<String, StackTraceElement[]> getStackMap() {
        return new HashMap<>(mStackMap);
    }

    @Override
    public void onLooperPrepared() {
        super.onLooperPrepared();
        mWorkerHandler = new Handler(getLooper());
    }

    public synchronized void reset() {
        if (mWorkerHandler != null) {
            mWorkerHandler.removeCallbacks(mSampleTask);
        }
        mStackCountMap.clear();
        mStackMap.clear();
    }

    @WorkerThread
    public void startSample() {
        // The handler is null until the looper thread has run onLooperPrepared, so a call made
        // right after construction can do nothing.
        if (mWorkerHandler != null) {
            mWorkerHandler.postDelayed(mSampleTask, mSampleIntervalMs);
        }
    }

    private Runnable mSampleTask = new Runnable() {
        @Override
        public void run() {
            Thread mainThread = Looper.getMainLooper().getThread();
            StackTraceElement[] stackTraceElements = mainThread.getStackTrace();
            if (stackTraceElements != null && stackTraceElements.length > 0) {
                String key = stackTraceElements[0].toString();

                Integer count = mStackCountMap.get(key);
                int newCount = count == null ? 1 : count + 1;
                mStackCountMap.put(key, newCount);
                mStackMap.put(key, stackTraceElements);
            }
            // Reposting keeps sampling going after each run; only reset's removeCallbacks stops
            // the chain.
            mWorkerHandler.postDelayed(this, mSampleIntervalMs);
        }
    };
}
