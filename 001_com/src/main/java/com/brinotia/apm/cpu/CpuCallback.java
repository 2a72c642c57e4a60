/*
 * Receives each CPU usage percentage the sampler computes.
 */
package com.brinotia.apm.cpu;

/**
 * @Description: CPU采样结果回调
 */

public interface CpuCallback {
    void onSample(double cpuRate);
}
