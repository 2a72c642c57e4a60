package com.brinotia.apm.cpu;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.brinotia.apm.RecordingReportHandler;
import com.brinotia.apm.config.ApmConfig;
import com.brinotia.apm.report.ReportDataSend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CpuModuleTest {

    @Test
    public void aSampleAboveTheThresholdIsReported() throws Exception {
        // The sampler reads this process stat instead of the host's.
        File stat = File.createTempFile("stat", null);
        // The baseline utime, 1000 ticks.
        writeStat(stat, 1000);
        Field procStat = CpuSampler.class.getDeclaredField("procStat");
        procStat.setAccessible(true);
        // Replaced before the module loads, so the first sample already reads the temporary file.
        procStat.set(CpuSampler.getInstance(), new RandomAccessFile(stat, "r"));

        RecordingReportHandler reports = RecordingReportHandler.startApm();
        ApmConfig config = new ApmConfig();
        config.CPU = ApmConfig.OPEN;
        // 50% is the threshold. The 90% below is above it.
        config.CPUThreshold = 50;
        RecordingReportHandler.loadModules(config, "CPU");
        // Each sample after the first measures from a time taken a little after the one before it
        // was due: here 100 ms, so 4.9 s pass.
        Field time = CpuSampler.class.getDeclaredField("lastSystemTimeNanos");
        time.setAccessible(true);
        time.setLong(CpuSampler.getInstance(), time.getLong(CpuSampler.getInstance()) + 100_000_000L);
        // 90% of every core through the 4.9 s: 100 ticks a second, 4.9 s, 0.9 of each core.
        writeStat(stat, 1000 + 441 * Runtime.getRuntime().availableProcessors());

        ReportDataSend cpu = reports.next();
        assertEquals("CPU", cpu.Tag);
        // Within 5 points of 90.
        assertEquals(90, cpu.CPU, 5);
    }

    /**
     * A stat line whose utime is utime; fixed width, so a rewrite leaves nothing of the last one.
     */
    private static void writeStat(File stat, long utime) throws Exception {
        try (FileWriter writer = new FileWriter(stat)) {
            // utime is the 14th field. %012d keeps it 12 digits wide, so every rewrite has the
            // same length.
            writer.write(String.format("1 (app) S 0 0 0 0 0 0 0 0 0 0 %012d 0 0 0%n", utime));
        }
    }
}
