/*
 * Shared constant groups: log levels 0 to 2, report tags for metric categories, network types 0 to
 * 4, the platform string and carrier codes 0 to 3. Interface fields are implicitly public static
 * final.
 */
package com.brinotia.apm;

/**
 * sdk 使用的 常量
 */
public interface Constants {

    interface LogTypes {
        int INFO = 0;
        int WARNING = 1;
        int ERROR = 2;
    }

    interface LogTags {
        String FPS = "FPS";
        String MEMORY = "MEMORY";
        String CPU = "CPU";
        String BLOCK = "BLOCK";
        String FD = "FD";
        String DNS = "DNS";
        String ANR = "ANR";
        String CRASH = "CRASH";
        String STARTUP = "STARTUP";
        String NET_FIRST = "NET_FIRST";
    }

    interface NetworkTypes {
        int UNKNOWN = 0;
        int CONN_LOST = 1;
        int _3G = 2;
        int _4G = 3;
        int WIFI = 4;
    }

    interface Platforms {
        String ANDROID = "Android";
    }

    interface CarrierTypes {
        int UNKNOWN = 0;
        int CHINA_MOBILE = 1;
        int CHINA_UNICOM = 2;
        int CHINA_NET = 3;
    }
}
