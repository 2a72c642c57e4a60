/*
 * Shared constants and helpers for the ad module: platform codes in the string form that
 * ADSocketData.initData produces, position type and load status codes, logging hooks, and a check
 * of whether the app's own process is in the background.
 */
package com.brinotia.admodule;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ADUtils {

    public static final String AD_LOG_TAG = "SHMAD";
    public static final String AD_SPLASH_LOG_TAG = "SPLASH_AD";
    /**
     * Platform codes are strings so they can be compared directly with ADSocketData.adPlatform.
     */
    public static final String AD_PLATFORM_TT = "1";
    public static final String AD_PLATFORM_TENCENT = "3";
    public static final String AD_PLATFORM_SHM = "4";
    public static final String AD_PLATFORM_TO = "5";
    public static final String AD_PLATFORM_QTT_CPC = "6";
    public static final String AD_PLATFORM_XW = "7";
    public static final int POSITION_TYPE_UNDEFINED = 0;//未定义类型
    public static final int POSITION_TYPE_MESSAGE = 1;//资讯流广告
    public static final int POSITION_TYPE_REWARDED_VIDEO = 2;//激励视频广告
    public static final int POSITION_TYPE_INTERSTITIAL = 3;//插屏广告
    public static final int POSITION_TYPE_DRAW_FEED = 4;//信息流backdrop广告
    public static final int POSITION_TYPE_SPLASH_SCREEN = 5;//开屏广告
    public static final int POSITION_TYPE_FULL_SCREEN = 6;//全屏视频广告
    public static final int POSITION_TYPE_INSTALL_PLAY = 8;//试玩或者试用


    public static void showLog(String msg) {
    }

    public static void showErrorLog(String msg) {
    }

    /**
     * Scans the running processes for the one named after this package. Any importance other than
     * IMPORTANCE_FOREGROUND, such as visible or service, counts as background, and when no
     * matching process is listed the result is false.
     */
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                ADUtils.showLog("此appimportace =" + appProcess.importance + ",context.getClass().getName()=" + context.getClass().getName());
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    ADUtils.showLog("处于后台" + appProcess.processName);
                    return true;
                } else {
                    ADUtils.showLog("处于前台" + appProcess.processName);
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Load state codes, ordered from idle through loading to loaded.
     */
    public static final int STATUS_DEFAULT = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_LOAD_SUCCESS = 2;

}
