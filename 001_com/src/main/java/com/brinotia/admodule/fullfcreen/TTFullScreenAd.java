/*
 * Loads one full-screen video ad through the ad SDK for a code ID and wires its events to a
 * FullScreenPostUtils sender. A timer started before the request rejects through the sender on
 * timeout, and the load and error callbacks cancel it. On load, the ad's interaction listener
 * forwards show, click, close and skip events. The ad is then either placed in FullScreenManager's
 * cache or, when a show call came before the load finished, shown at once with that call's pending
 * promise.
 */
package com.brinotia.admodule.fullfcreen;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.brinotia.admodule.ADPostUtils;
import com.brinotia.admodule.drawvideo.TimeoutUtil;
import com.brinotia.admodule.rewardvideo.TTAdManagerHolder;

/**
 * 穿山甲
 */
public class TTFullScreenAd {

    private Activity activity;
    private TTAdNative mTTAdNative;
    private TimeoutUtil timeoutUtil;

    private TTFullScreenVideoAd mTTFullScreenVideoAd;


    public TTFullScreenAd(Activity mActivity) {
        this.activity = mActivity;
        initSdk();
    }

    /**
     * 创建TTAdNative对象,sdk注册id  该方法也可放置在app初始化的位置
     */
    public void initSdk() {

        TTAdManager ttAdManager = TTAdManagerHolder.get();
        ttAdManager.requestPermissionIfNecessary(activity);
        mTTAdNative = ttAdManager.createAdNative(activity);
    }

    public void preloadAd(String codeId, Long timeout, FullScreenPostUtils fullScreenPostUtils) {
        // Each preload gets its own timer. When it fires it rejects the sender's promise, which at
        // that point is still the preload's.
        timeoutUtil = new TimeoutUtil(timeout, new TimeoutUtil.TimeoutCallback() {
            @Override
            public void onTimeout() {
                fullScreenPostUtils.sendTimeout();
            }
        });
        timeoutUtil.startTimer();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();

        // The listener runs later. onError and onFullScreenVideoAdLoad are the only callbacks with
        // work, and both cached callbacks are empty.
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                timeoutUtil.cancelTimer();
                // The SDK's integer code becomes a string so the sender can map it to a module
                // code and join it into the message.
                fullScreenPostUtils.sendErrorMsg(code + "", message);
            }


            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // The ad is kept in a field so the UI-thread lambda below can still reach it after
                // this callback returns.
                mTTFullScreenVideoAd = ad;

                timeoutUtil.cancelTimer();
                // Resolves the preload promise with null before any show happens. The same sender
                // later settles a show promise once setPromise has replaced this one.
                fullScreenPostUtils.sendLoadSucess();

                mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        // Reports onLoad without settling the show's promise, which the close resolves.
                        new ADPostUtils(fullScreenPostUtils.adSocketData).sendLoadSucess();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        fullScreenPostUtils.sendAdClick();
                    }

                    @Override
                    public void onAdClose() {
                        fullScreenPostUtils.sendAdClose();
                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onSkippedVideo() {
                        fullScreenPostUtils.sendAdSkip();
                    }
                });
                // The ad is cached for a later show call unless it is shown right away below, as a
                // shown ad is spent.
                if (!FullScreenManager.hasCallShow || activity == null) {
                    FullScreenManager.insertCache(codeId, "1", mTTFullScreenVideoAd, fullScreenPostUtils);
                }
                // The flag is cleared whether or not the ad could be shown, so the next load
                // caches its ad instead of showing it.
                if (FullScreenManager.hasCallShow) {
                    if (activity != null) {
                        // The show call's promise moves onto the sender and the SDK show call is
                        // made on the UI thread, as in the manager's show path.
                        fullScreenPostUtils.setPromise(FullScreenManager.callShowPromise);
                        activity.runOnUiThread(() -> {
                            mTTFullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                        });
                    }

                    FullScreenManager.hasCallShow = false;
                }
            }
        });
    }
}
