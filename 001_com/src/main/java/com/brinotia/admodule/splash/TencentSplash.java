/*
 * Fetches a splash ad through the ad SDK without showing it, then shows it later inside a
 * container. Load results go to loadCallback, and display, click, skip and countdown-end events go
 * to showCallback. Each load builds a new SplashAD, which is held in splashAD until it is
 * presented, so show() either displays the held ad or starts a load with the show flag.
 */
package com.brinotia.admodule.splash;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brinotia.admodule.ADSocketData;
import com.brinotia.admodule.utils.Util;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * 广点通开屏广告
 */
public class TencentSplash extends BaseSplash{


    private SplashAD splashAD = null;
    /**
     * 加载失败时记录的错误，展示时直接回调
     */
    private AdError adError;
    public TencentSplash(Activity context, ADSocketData adSocketData) {
        super(context, adSocketData);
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
        // A failed fetch is remembered until a later fetch loads, and show() reports that error
        // instead of loading again.
        if (adError != null){
            loadCallback.onError(adError.getErrorCode(), adError.getErrorMsg());
            return;
        }

        if (isStandardScreen()){
            if (splashAD == null) {
                load(true, mSplashContainer);
            } else {
                splashAD.showAd(mSplashContainer);
            }
        } else {
            // On a non-standard screen a white FrameLayout of width by width*18/10 is made, e.g.
            // 720 px gives 720 x 1296, and it is wrapped by getADLayout; the ad is shown inside
            // it.
            mSplashContainer.removeAllViews();
            int width =  Util.getDisplayWidth();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, width * 18 / 10);
            FrameLayout spContainer = new FrameLayout(mContext);
            spContainer.setLayoutParams(layoutParams);
            spContainer.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
            mSplashContainer.addView(getADLayout(spContainer));
            if (splashAD == null) {
                load(true, spContainer);
            } else {
                splashAD.showAd(spContainer);
            }
        }
    }

    @Override
    public void load(final boolean loadSuccessShowAd, ViewGroup mSplashContainer) {
        // Each call replaces splashAD with a new SDK object that gets the slot id from adContent
        // and a 3000 ms limit; fetchAdOnly below fetches it without displaying it.
        splashAD = new SplashAD(mContext, adSocketData.adContent , new SplashADListener() {
            // This state belongs to one load: whether the ad was clicked, and the last countdown
            // value in ms.
            public boolean isAdClicked = false;
            public long tick = 0;
            // 用户点击开屏广告
            @Override
            public void onADClicked() {
                isAdClicked =true;
                showCallback.onAdClick(TencentSplash.this);
            }

            //用户关闭广告
            @Override
            public void onADDismissed() {
                // A dismiss after a click reports nothing more, so a click is not also counted as
                // a skip or a time over.
                if (isAdClicked){
                    return;
                }
                // More than 100 ms left means the ad was closed early, e.g. a last tick of 2400
                // gives a skip. A last tick of 80, or no tick at all (0), gives a time over.
                if (tick > 100){
                    showCallback.onAdSkip();
                } else{
                    showCallback.onAdTimeOver();
                }
            }

            //广告预加载成功
            @Override
            public void onADLoaded(long expireTimestamp) {
                TencentSplash.this.adError = null;
                if (loadSuccessShowAd) {
                    loadCallback.onLoadSuccess(TencentSplash.this, true);
                } else {
                    loadCallback.onLoadSuccess(TencentSplash.this, false);
                }
            }

            //广告占屏幕展示后的回调
            @Override
            public void onADPresent() {
               // Clearing the held ad once it is presented makes the next show() fetch a new one.
               splashAD = null;
               showCallback.onAdShow();
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                tick = millisUntilFinished;
            }

            @Override
            public void onNoAD(AdError adError) {
                TencentSplash.this.adError = adError;
                loadCallback.onError(adError.getErrorCode(), adError.getErrorMsg());
            }
        }, 3000);
         // onStart is reported after the SDK object exists and just before the fetch.
         loadCallback.onStart();
        splashAD.fetchAdOnly();
    }


}
