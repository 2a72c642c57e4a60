/*
 * Measures wall-clock milliseconds since start(), using one static start time shared by all
 * callers.
 */
package com.brinotia.apm.utils;

public class Timer
{
    private static long mStartMs = 0;

    public static void start()
    {
        mStartMs = System.currentTimeMillis();
    }

    public static long timeElapsed()
    {
        return System.currentTimeMillis() - mStartMs;
    }
}
