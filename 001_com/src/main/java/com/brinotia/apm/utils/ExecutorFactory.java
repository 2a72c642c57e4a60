/*
 * Builds named thread pools: one shared background pool sized from the CPU count, a shared
 * MainExecutor, and fresh single-thread, fixed-size and scheduled pools made on each call. Pools
 * from fixedSizePool, single and scheduler belong to the caller, who has to shut them down. Every
 * pool's threads come from a NamedThreadFactory built from the given name.
 */
package com.brinotia.apm.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorFactory {
    private static final String POOL_BACKGROUND = "apm-background";
    private static final int BACKGROUND_MAX_THREAD_POOL_SIZE = Runtime.getRuntime().availableProcessors() * 2;
    /**
     * On an 8-core device this gives a core size of 7 and a maximum of 16.
     */
    private static final int BACKGROUND_CORE_THREAD_POOL_SIZE = Runtime.getRuntime().availableProcessors() - 1;
    private static final Executor MAIN_EXECUTOR = new MainExecutor();
    private static final Executor BACKGROUND_EXECUTOR = new ThreadPoolExecutor(
            BACKGROUND_CORE_THREAD_POOL_SIZE,
            BACKGROUND_MAX_THREAD_POOL_SIZE,
            0,
            TimeUnit.MILLISECONDS,
            new LinkedBlockingDeque<Runnable>(),
            new NamedThreadFactory(POOL_BACKGROUND)
    );

    public static Executor background() {
        return BACKGROUND_EXECUTOR;
    }


    public static ThreadPoolExecutor fixedSizePool(String name, int maxThreads) {
        return new ThreadPoolExecutor(
                1, maxThreads, 0,
                TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
                new NamedThreadFactory(name)
        );
    }

    public static Executor main() {
        return MAIN_EXECUTOR;
    }

    public static ScheduledExecutorService scheduler(int corePoolSize, String name) {
        return Executors.newScheduledThreadPool(corePoolSize, new NamedThreadFactory(name));
    }


    public static ThreadPoolExecutor single(String name) {
        // One thread fed by a FIFO queue, so tasks run one at a time in the order they were
        // submitted.
        return new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new NamedThreadFactory(name)
        );
    }

}
