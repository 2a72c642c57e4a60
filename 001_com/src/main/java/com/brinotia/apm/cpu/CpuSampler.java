/*
 * Singleton that measures this process's CPU usage by reading user and system time from
 * /proc/<pid>/stat every five seconds on one scheduled thread. Each tick turns the jiffy delta
 * since the previous reading into a percentage of all cores. It stores the result for
 * getCurrentCpu and passes it to the callback. The stat file handle and the two baseline fields
 * are shared between start and the scheduled task.
 */
package com.brinotia.apm.cpu;

import com.brinotia.apm.utils.IOUtils;
import com.brinotia.apm.utils.MathUtils;
import com.brinotia.apm.utils.NamedThreadFactory;
import com.brinotia.apm.utils.StringUtils;

import java.io.RandomAccessFile;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * @Description: CPU采样器
 */

public class CpuSampler {
    private static final int SAMPLE_INTERVAL_MS = 5000;

    private static final CpuSampler INSTANCE = new CpuSampler();
    private ScheduledExecutorService scheduler;
    private RandomAccessFile procStat;
    private boolean isStarted;
    private CpuCallback callback;
    private long HZ;
    private int processorCount;
    private long lastProcCpuJiffies;
    private long lastSystemTimeNanos;
    private double currentCpu;

    private CpuSampler() {
    }

    public static CpuSampler getInstance() {
        return INSTANCE;
    }

    /**
     * Fields 13 and 14 of the space-split stat line hold user and system time in clock ticks. The
     * file stays open and is rewound for each later read. Any failure, including a line too short
     * to hold those fields, yields 0.
     */
    private long getProcCpuJiffies() {
        try {
            if (procStat == null) {
                procStat = new RandomAccessFile("/proc/" + android.os.Process.myPid() + "/stat", "r");
            } else {
                procStat.seek(0L);
            }
            final String procStatString = procStat.readLine();
            final String[] procStats = procStatString.split(" ");
            final long utime = StringUtils.toLong(procStats[13]);
            final long stime = StringUtils.toLong(procStats[14]);
            return utime + stime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0L;
    }

    /**
     * Holds the last computed rate, which is 0 until the first tick has run.
     */
    public double getCurrentCpu() {
        return currentCpu;
    }

    public void setCallback(CpuCallback callback) {
        this.callback = callback;
    }

    public synchronized void start() {
        if (isStarted) {
            return;
        }
        // USER_HZ: the kernel gives /proc CPU times in ticks of 1/100 s.
        HZ = 100L;
        processorCount = Runtime.getRuntime().availableProcessors();
        lastProcCpuJiffies = getProcCpuJiffies();
        lastSystemTimeNanos = System.nanoTime();
        // A jiffy reading of 0 means /proc could not be read. In that case nothing is scheduled
        // and isStarted stays false, so a later start call tries again.
        if (HZ == 0L || processorCount == 0 || lastProcCpuJiffies == 0L) {
            return;
        }
        // The executor is created once and reused by later starts.
        if (scheduler == null) {
            scheduler = Executors.newScheduledThreadPool(1, new NamedThreadFactory("apm-cpu"));
        }
        // The first tick runs one interval after start, and the task then repeats every 5000 ms at
        // a fixed rate.
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                final long deltProcJiffies = getProcCpuJiffies() - lastProcCpuJiffies;
                final long nanos = System.nanoTime() - lastSystemTimeNanos;
                // Spreads the jiffies over HZ, the elapsed seconds and the core count. For example,
                // 1000 jiffies at HZ 100 over 5 s on 4 cores gives 1000*100/100/5/4 = 50%.
                final double rate = deltProcJiffies * 100d / HZ / (nanos / 1e9d) / processorCount;
                final double scale = MathUtils.scaleDouble(rate);
                currentCpu = scale;
                if (callback != null) {
                    callback.onSample(scale);
                }
                // The baseline is taken after the callback returns, so the CPU and wall time spent
                // inside the callback fall into neither interval.
                lastProcCpuJiffies = getProcCpuJiffies();
                lastSystemTimeNanos = System.nanoTime();
            }
        }, SAMPLE_INTERVAL_MS, SAMPLE_INTERVAL_MS, TimeUnit.MILLISECONDS);
        isStarted = true;
    }

    public synchronized void stop() {
        if (scheduler != null) {
            scheduler.shutdown();
        }
        // Clearing the handle makes the next getProcCpuJiffies call reopen the stat file.
        IOUtils.closeQuietly(procStat);
        procStat = null;
    }
}
