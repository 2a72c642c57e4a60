/*
 * Initializes the ad SDK once per process and hands out its ad manager. init passes the config
 * from buildConfig to TTAdSdk.init, then waits on a latch that either the success or the fail
 * callback releases. The volatile sInit flag is shared with the SDK's callback thread, so a later
 * init call skips the whole block once success has been seen.
 */
package com.brinotia.admodule.rewardvideo;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.brinotia.admodule.ADManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class TTAdManagerHolder {

    private static volatile boolean sInit;
    private static final String TAG = "TTAdManagerHolder";

    /**
     * Returns the SDK's manager without checking sInit; only init prepares the SDK.
     */
    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(final Context context) {
        doInit(context);

    }

    /**
     * 初始化，最多等待1秒
     */
    private static void doInit(Context context) {
        if (!sInit) {
            // A count of one lets whichever callback runs release the waiting thread with a single
            // countDown.
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            TTAdSdk.init(context, buildConfig(), new TTAdSdk.InitCallback() {
                @Override
                public void success() {
                    // Set on success only, so a failed init is tried again by the next call.
                    sInit = true;
                    countDownLatch.countDown();
                }

                @Override
                public void fail(int code, String msg) {
                    // Counting down on failure returns the caller at once instead of after the
                    // full one-second wait.
                    countDownLatch.countDown();
                    String log = "fail:  code = " + code + " msg = " + msg;
                }
            });
            try {
                // Blocks the calling thread for at most one second; on timeout the SDK may still
                // be initializing, and its later success sets sInit.
                countDownLatch.await(1, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the config from ADManager.TT_AD_APPID and fixed settings, with debug and
     * multi-process support both off.
     */
    private static TTAdConfig buildConfig() {
        return new TTAdConfig.Builder()
                .appId(ADManager.TT_AD_APPID)
                .useTextureView(true)
                .appName("实惠喵-android")
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(false)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false) //是否支持多进程，true支持
                .build();
    }
}
