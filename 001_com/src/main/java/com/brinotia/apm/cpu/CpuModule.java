/*
 * Monitoring module that registers itself as the CPU sampler's callback. Whenever a sample exceeds
 * the threshold, it enqueues a report with the whole main-thread stack and information on all
 * threads. config must run before samples arrive, or the threshold is still 0 and every positive
 * rate triggers a report.
 */
package com.brinotia.apm.cpu;

import android.app.Application;

import com.brinotia.apm.BaseApmModule;
import com.brinotia.apm.Constants;
import com.brinotia.apm.config.ApmConfig;
import com.brinotia.apm.report.ReportContent;
import com.brinotia.apm.utils.StacktraceUtils;

public class CpuModule extends BaseApmModule implements CpuCallback {

    private static final int DEFAULT_CPU_THRESHOLD = 80;

    private int mCpuThreshold;

    @Override
    public void apply(Application application) {

    }

    @Override
    public void onStart() {
        CpuSampler.getInstance().setCallback(this);
    }

    @Override
    public void onStop() {

    }

    @Override
    public String getTag() {
        return "CPU";
    }

    @Override
    public int getType() {
        return Constants.LogTypes.WARNING;
    }

    @Override
    public void config(ApmConfig config) {
        // An unset threshold of 0 falls back to 80 percent.
        mCpuThreshold = config.CPUThreshold == 0 ? DEFAULT_CPU_THRESHOLD : config.CPUThreshold;
    }

    @Override
    public void onSample(double cpuRate) {
        // The comparison is strict, so a rate exactly equal to the threshold is not reported.
        if (cpuRate > mCpuThreshold) {
            ReportContent content = new CpuContent();
            content.setStacktrace(StacktraceUtils.dumpWholeMainThreadStacktrace());
            content.setOtherStacktrace(StacktraceUtils.getAllThreadInfo());
            enqueue(content);
        }
    }
}
