/*
 * Fetches one splash ad through the ad SDK and attaches its view to a caller's container, sending
 * load results to loadCallback and impression, click, skip and countdown-end events to
 * showCallback. load() only fetches, and loadAndShow() fetches with the show flag set. show()
 * attaches a held ad or, when none is held, loads with the show flag. The fetched ad stays in
 * splashAd from load until its view is attached.
 */
package com.brinotia.admodule.splash;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.brinotia.admodule.ADCodeErrorUtils;
import com.brinotia.admodule.ADSocketData;
import com.brinotia.admodule.rewardvideo.TTAdManagerHolder;
import com.brinotia.admodule.utils.Util;

/**
 * 穿山甲开屏广告
 */
public class TTSplash extends BaseSplash{
    private TTAdNative mTTAdNative;
    private TTSplashAd splashAd;

    public TTSplash(Activity context, ADSocketData adSocketData) {
        super(context, adSocketData);
        // The client is built in the constructor, on the application context, so it exists before
        // any load.
        initADSDK();
    }

    public void initADSDK() {
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext.getApplicationContext());
    }


    @Override
    public void load() {
        load(false, null);
    }

    @Override
    public void loadAndShow() {
       load(true, null);
    }

    @Override
    public void show(ViewGroup mSplashContainer) {
        if (null == splashAd){
            //广告为空时加载并展示
            load(true, mSplashContainer);
            return;
        }

        // This runs only when an ad is held. If the SDK gives no view, nothing is attached and
        // splashAd is kept for a later show.
        View splashView = this.splashAd.getSplashView();
        if (splashView != null) {
            if (isStandardScreen()) {
                 mSplashContainer.addView(splashView);
            } else {
                // On a non-standard screen the container is cleared and the view is sized width by
                // width*18/10, e.g. 1080 px wide gives 1080 x 1944, then wrapped by getADLayout
                // before it is added.
                mSplashContainer.removeAllViews();
                int width = Util.getDisplayWidth();
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, width * 18 / 10);
                splashView.setLayoutParams(layoutParams);
                mSplashContainer.addView(getADLayout(splashView));
            }
            // Clearing the ad after attaching means a repeated show() loads a fresh ad instead of
            // adding the same view again.
            splashAd = null;
        }
    }

    @Override
    public void load(final boolean loadSuccessShowAd, final ViewGroup mSplashContainer) {
        // The full screen size in pixels, e.g. 1080 x 2340, is sent as the accepted image size,
        // and the slot id comes from adContent.
        DisplayMetrics metrics  = mContext.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adSocketData.adContent)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .build();
        loadCallback.onStart();
        mTTAdNative.loadSplashAd(adSlot,new TTAdNative.SplashAdListener() {
            /**
             * 广告位加载错误回调
             * @param code
             * @param message
             */
            @Override
            public void onError(int code, String message) {
                loadCallback.onError(code, message);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                 splashAd = ttSplashAd;
                 splashAdType = splashAd.getInteractionType();
                 splashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                     @Override
                     public void onAdClicked(View view, int type) {
                         //用户点击
                         showCallback.onAdClick(TTSplash.this);
                     }

                     @Override
                     public void onAdShow(View view, int type) {
                         //用户展示成功
                         showCallback.onAdShow();
                     }

                     @Override
                     public void onAdSkip() {
                        //点击跳过
                        showCallback.onAdSkip();
                     }

                     @Override
                     public void onAdTimeOver() {
                         //倒计时结束
                         showCallback.onAdTimeOver();
                     }
                 });

                // Both branches pass the value of loadSuccessShowAd, which tells the callback
                // whether this load was meant to be shown at once.
                if (loadSuccessShowAd) {
                    loadCallback.onLoadSuccess(TTSplash.this, true);
                } else {
                    loadCallback.onLoadSuccess(TTSplash.this, false);
                }
            }

            //开屏加载超时未返回回调
            @Override
            public void onTimeout() {
                // On timeout the shared timeout code constant is parsed to an int and reported as
                // a load error.
                loadCallback.onError(Integer.valueOf(ADCodeErrorUtils.SHM_TIMEOUT_CODE_ERROR),"穿山甲开屏广告加载超时");
            }
        },3000);
    }
}
