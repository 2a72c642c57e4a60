package app.util;

import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Shared thread pool; tasks it rejects are parked and handed back to it once a second.
 */
public final class TaskRunner {

    /**
     * With a core size of 0, tasks fill the queue of 500 first and run on a single worker. Up to
     * six threads start only once the queue is full.
     */
    private static final int MAX_POOL_SIZE = 6;
    /**
     * This is combined with TimeUnit.SECONDS, so idle threads linger for 5000 seconds.
     */
    private static final int KEEP_ALIVE_TIME = 5000;
    private static final int CORE_POOL_SIZE = 0;
    private static final int QUEUE_CAPACITY = 500;
    private static final int POLL_PERIOD_MS = 1000;

    private static final TaskRunner INSTANCE = new TaskRunner();
    private volatile ThreadPoolExecutor executor;
    private final Queue<Runnable> taskQueue = new ConcurrentLinkedQueue<>();
    private final RejectedExecutionHandler rejectionHandler = new RejectedExecutionHandler() {
        @Override public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
            // The queue is unbounded, and tasks rejected after shutdown also land here.
            taskQueue.offer(runnable);
        }
    };
    private final Runnable dispatchTask = new Runnable() {
        @Override public void run() {
            // At most one parked task moves per 1000 ms tick. A backlog of 60 therefore takes
            // about a minute to hand back.
            if (hasQueuedTasks()) {
                // If the executor is still saturated or shut down, the task is rejected again and
                // parked at the tail. A clear can empty the queue since the check.
                Runnable task = taskQueue.poll();
                if (task != null) {
                    executor.execute(task);
                }
            }
        }
    };
    private volatile ScheduledExecutorService scheduler;
    public volatile ScheduledFuture<?> dispatchFuture;

    public static TaskRunner getInstance() {
        return INSTANCE;
    }

    private TaskRunner() {
        scheduler = Executors.newScheduledThreadPool(1);
        // Scheduled before executor is assigned. An early tick finds the queue empty and never
        // touches executor.
        dispatchFuture = scheduler.scheduleAtFixedRate(
                dispatchTask, 0, POLL_PERIOD_MS, TimeUnit.MILLISECONDS);

        executor = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAX_POOL_SIZE,
                KEEP_ALIVE_TIME,
                TimeUnit.SECONDS,
                new ArrayBlockingQueue<>(QUEUE_CAPACITY),
                rejectionHandler);
    }

    private boolean hasQueuedTasks() {
        return !taskQueue.isEmpty();
    }

    /**
     * 把任务加入线程池执行
     *
     * @param task task
     */
    public void execute(Runnable task) {
        if (task != null) {
            executor.execute(task);
        }
    }

    public void post(Runnable task) {
        execute(task);
    }

    /**
     * 判断线程池是否空闲，如果空闲返回true
     * @return boolean
     */
    public boolean isIdle() {
        // Queued and parked tasks are not counted, and the active count is approximate.
        return executor.getActiveCount() == 0;
    }

    /**
     * 线程池已关闭时，尝试重新启动核心线程
     * A shut-down pool and its dispatcher are made anew.
     */
    public synchronized void ensureThreads() {
        if (executor.isShutdown()) {
            executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME,
                    TimeUnit.SECONDS, new ArrayBlockingQueue<>(QUEUE_CAPACITY), rejectionHandler);
            scheduler = Executors.newScheduledThreadPool(1);
            dispatchFuture = scheduler.scheduleAtFixedRate(
                    dispatchTask, 0, POLL_PERIOD_MS, TimeUnit.MILLISECONDS);
            if (!executor.prestartCoreThread()) {
                executor.prestartAllCoreThreads();
            }
        }
    }

    /**
     * Parked tasks are dropped, while tasks already queued in executor still run. The scheduler
     * stops; ensureThreads starts both again.
     */
    public void clearAndShutdown() {
        taskQueue.clear();
        executor.shutdown();
        scheduler.shutdown();
    }
}
