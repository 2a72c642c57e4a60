/*
 * Holds process-wide logging switches: an on/off flag that starts open, and a level from
 * LEVEL_DEBUG to LEVEL_ERROR that starts at LEVEL_DEBUG.
 */
package com.brinotia.apm.utils;

public class ApmLogger {
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_ERROR = 3;

    private static int sLogLevel = LEVEL_DEBUG;
    private static boolean sLogOpen = true;
    public static boolean isLogOpen() {
        return sLogOpen;
    }

    public static void setLogOpen(boolean logOpen) {
        ApmLogger.sLogOpen = logOpen;
    }

    public static void setLogLevel(int logLevel) {
        // Any int is accepted; there is no check against the three level constants.
        ApmLogger.sLogLevel = logLevel;
    }

    public static void d(String tag, String msg) {
        if (isLogOpen()) {
            switch (sLogLevel) {

            }
        }
    }

    public static void i(String tag, String msg) {
        if (isLogOpen()) {
            switch (sLogLevel) {

            }
        }
    }

    public static void e(String tag, String msg) {
        if (isLogOpen()) {
            switch (sLogLevel) {

            }
        }
    }

}
