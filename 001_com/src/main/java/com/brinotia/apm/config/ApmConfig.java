/*
 * Holds on/off switches and numeric thresholds for the monitoring modules, marked as JSON data. A
 * switch counts as on only when it equals OPEN; any other value, including the default 0, means
 * off. isOpen maps a tag string to its switch, mock builds a config with all seven switches on and
 * every threshold left at 0, and fps and memory are chainable setters for two of the switches.
 */
package com.brinotia.apm.config;

import com.brinotia.apm.utils.JsonData;

/**
 * @Description: Apm的配置
 */
@JsonData
public class ApmConfig {

    /**
     * The only value that turns a switch on, so a switch set to 2 or -1 still counts as off.
     */
    public static final int OPEN = 1;
    public int ANR;
    public int CPU;
    public int CRASH;
    public int DNS;
    public int NET_FIRST;
    public int MEMORY;
    public int FPS;
    /**
     * The thresholds are plain numbers whose unit depends on the module that reads them;
     * CPUThreshold is compared with a CPU percentage.
     */
    public int MemoryThreshold;
    public int BlockThreshold;
    public int CPUThreshold;
    public int DNSThreshold;
    public int NetFirstThreshold;

    /**
     * Tags match case-sensitively. STARTUP has no switch and always reports open, and an unknown
     * or null tag falls through to false.
     */
    public boolean isOpen(String tag) {
        if ("ANR".equals(tag)) {
            return ANR == OPEN;
        } else if ("CPU".equals(tag)) {
            return CPU == OPEN;
        } else if ("CRASH".equals(tag)) {
            return CRASH == OPEN;
        } else if ("DNS".equals(tag)) {
            return DNS == OPEN;
        } else if ("NET_FIRST".equals(tag)) {
            return NET_FIRST == OPEN;
        } else if ("STARTUP".equals(tag)) {
            return true;
        } else if ("MEMORY".equals(tag)) {
            return MEMORY == OPEN;
        } else if ("FPS".equals(tag)) {
            return FPS == OPEN;
        }
        return false;
    }

    @Override
    public String toString() {
        return "ApmConfig{" +
                "ANR=" + ANR +
                ", CPU=" + CPU +
                ", CRASH=" + CRASH +
                ", DNS=" + DNS +
                ", NET_FIRST=" + NET_FIRST +
                ", MEMORY=" + MEMORY +
                ", FPS=" + FPS +
                ", MemoryThreshold=" + MemoryThreshold +
                ", BlockThreshold=" + BlockThreshold +
                ", CPUThreshold=" + CPUThreshold +
                ", DNSThreshold=" + DNSThreshold +
                ", NetFirstThreshold=" + NetFirstThreshold +
                '}';
    }

    /**
     * Thresholds stay 0 here, and the CPU module treats 0 as "use the default".
     */
    public static ApmConfig mock() {
        ApmConfig mConfig = new ApmConfig();
        mConfig.MEMORY = OPEN;
        mConfig.ANR = OPEN;
        mConfig.CPU = OPEN;
        mConfig.DNS = OPEN;
        mConfig.NET_FIRST = OPEN;
        mConfig.CRASH = OPEN;
        mConfig.FPS = OPEN;
        return mConfig;
    }

    /**
     * Returns this so calls can be chained, for example mock().fps(false).memory(true).
     */
    public ApmConfig fps(boolean open) {
        this.FPS = open ? OPEN : 0;
        return this;
    }

    public ApmConfig memory(boolean open) {
        this.MEMORY = open ? OPEN : 0;
        return this;
    }
}
