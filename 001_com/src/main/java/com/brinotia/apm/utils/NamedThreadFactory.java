/*
 * Creates daemon threads named after a prefix plus a running number, all at one priority.
 */
package com.brinotia.apm.utils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The factory is its own AtomicLong, which serves as the thread counter shared by all newThread
 * calls.
 */
public class NamedThreadFactory  extends AtomicLong implements ThreadFactory {
    public final String prefix;
    public final int priority;

    public NamedThreadFactory(String prefix) {
        this(prefix , Thread.NORM_PRIORITY);
    }

    public NamedThreadFactory(String prefix, int priority) {
        this.prefix = prefix;
        this.priority = priority;
    }


    @Override
    public Thread newThread(Runnable r) {
        StringBuilder name = new StringBuilder(prefix);
        // With prefix "io" the first thread is named "io-1" and the next "io-2".
        name.append('-').append(incrementAndGet());
        Thread ret = new Thread(r , name.toString());
        ret.setPriority(priority);
        ret.setDaemon(true);
        return ret;
    }

    @Override
    public String toString() {
        return "NamedThreadFactory[" + prefix +"]";
    }
}
