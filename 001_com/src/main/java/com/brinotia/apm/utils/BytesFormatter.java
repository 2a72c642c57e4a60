/*
 * Converts a byte count to megabytes; 1,572,864 bytes gives 1.5 before MathUtils.scaleDouble is
 * applied.
 */
package com.brinotia.apm.utils;

public class BytesFormatter {
    private static final long KB_BYTES = 1024;
    private static final long MB_BYTES = 1024 * 1024;

    public static double formatMb(long bytes) {
        double mb = bytes / (double) MB_BYTES;
        return MathUtils.scaleDouble(mb);
    }
}
