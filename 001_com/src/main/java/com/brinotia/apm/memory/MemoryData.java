/*
 * Holds app memory use and the VM's memory ceiling in MB; getRate gives use as a truncated
 * percentage, e.g. 128 of 512 gives 25.
 */
package com.brinotia.apm.memory;

public class MemoryData {
    public double appMemory;
    public double vmMaxMemory;

    public MemoryData(double appMemory, double vmMaxMemory) {
        this.appMemory = appMemory;
        this.vmMaxMemory = vmMaxMemory;
    }

    public int getRate() {
        return (int) (appMemory * 100 / vmMaxMemory);
    }
}
