/*
 * Measures elapsed time from a System.nanoTime start, optionally logging it under the tag.
 */
package com.brinotia.apm.utils;

import java.util.concurrent.TimeUnit;

public class TimeCost {
    private String mTag;
    private long mStart;

    /**
     * Starts timing at the moment of the call.
     */
    public static TimeCost start(String tag) {
        return new TimeCost(tag, System.nanoTime());
    }

    /**
     * startNanos must be a System.nanoTime value, as finish subtracts it from nanoTime.
     */
    public TimeCost(String tag, long startNanos) {
        mTag = tag;
        mStart = startNanos;
    }

    public long finish() {
        return finish(true);
    }

    public long finish(boolean log) {
        // The difference is truncated to whole milliseconds, so 1,999,999 ns counts as 1 ms.
        long ms = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - mStart);
        if (log) {
            ApmLogger.d(mTag, "cost: " + ms + "ms");
        }
        return ms;
    }
}
