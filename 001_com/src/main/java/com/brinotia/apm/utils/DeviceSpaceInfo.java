/*
 * Plain holder for total and available storage, which DevicePreference fills in megabytes.
 */
package com.brinotia.apm.utils;

public class DeviceSpaceInfo {
    public double total;
    public double available;
}
