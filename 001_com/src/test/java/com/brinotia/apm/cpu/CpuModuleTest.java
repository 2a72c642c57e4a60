package com.brinotia.apm.cpu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        writeStat(stat, 1000);
        Field procStat = CpuSampler.class.getDeclaredField("procStat");
        procStat.setAccessible(true);
        procStat.set(CpuSampler.getInstance(), new RandomAccessFile(stat, "r"));

        RecordingReportHandler reports = RecordingReportHandler.startApm();
        ApmConfig config = new ApmConfig();
        config.CPU = ApmConfig.OPEN;
        config.CPUThreshold = 50;
        RecordingReportHandler.loadModules(config, "CPU");
        // 90% of every core through the 5 s sample: 100 ticks a second, 5 s, 0.9 of each core.
        writeStat(stat, 1000 + 450 * Runtime.getRuntime().availableProcessors());

        ReportDataSend cpu = reports.next();
        assertEquals("CPU", cpu.Tag);
        assertTrue(String.valueOf(cpu.CPU), cpu.CPU > 50);
    }

    /**
     * A stat line whose utime is utime; fixed width, so a rewrite leaves nothing of the last one.
     */
    private static void writeStat(File stat, long utime) throws Exception {
        try (FileWriter writer = new FileWriter(stat)) {
            writer.write(String.format("1 (app) S 0 0 0 0 0 0 0 0 0 0 %012d 0 0 0%n", utime));
        }
    }
}
