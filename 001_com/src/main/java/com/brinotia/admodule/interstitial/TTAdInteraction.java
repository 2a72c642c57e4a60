/*
 * Interstitial ad on the SDK's express interstitial API, with platform code "1". The constructor
 * takes the shared manager, requests permissions and creates the native loader. load arms the
 * timeout, sizes the view through InteractionSize in dp and requests one ad; on arrival the
 * listener cancels the timer, reports success, keeps the first ad, binds its listeners and renders
 * it. A successful render calls show, which displays the held ad and drops it, so each loaded ad
 * is shown once. Calling show with no ad held starts a load instead, and its render then shows the
 * ad.
 */
package com.brinotia.admodule.interstitial;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.brinotia.admodule.ADCodeErrorUtils;
import com.brinotia.admodule.rewardvideo.TTAdManagerHolder;

import java.util.List;

public class TTAdInteraction extends BaseInteraction {

    public static String TAG = "TTAdInteraction";
    private TTAdNative mTTAdNative;
    /**
     * Holds the loaded ad from arrival until show displays it; null means nothing is ready.
     */
    private TTNativeExpressAd mTTAd;


    public TTAdInteraction(Activity context, String adContent, String adPosition, int width, int height){
        super(context, adContent, adPosition, width, height);
        adPlatform = "1";
        initADSDK();
    }


    /**
     * 初始化头条广告SDK，创建TTAdNative对象
     */
    public void initADSDK() {
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        ttAdManager.requestPermissionIfNecessary(context);
        // The loader is created with the application context, not the activity.
        mTTAdNative = ttAdManager.createAdNative(context.getApplicationContext());
    }

    @Override
    public synchronized void load() {
        // The timer covers only the request, because the listener cancels it when ads arrive and
        // before render starts.
        startTimer();

        InteractionSize interactionSize = new InteractionSize();
        // Width and height act as the aspect ratio; the returned box is in pixels and is converted
        // to dp for the express view size.
        SVRect svRect = interactionSize.getInteractionSize(context,width,height);
        //step3:创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adContent)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(InteractionSize.px2dip(context,svRect.getWidth()),InteractionSize.px2dip(context,svRect.getHeight())) //期望模板广告view的大小，单位dp
                .setImageAcceptedSize(640, 320)
                .build();
        //step5:请求广告，调用插屏广告异步请求接口
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                cancelTimer();
                // Request errors reach the load callback with the SDK's own code and message.
                loadCallback.onLoadError(code,message,adPlatform);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                cancelTimer();
                if (ads == null || ads.size() == 0) {
                    // A null or empty list counts as a load error with the module's empty-list
                    // code.
                    loadCallback.onLoadError(Integer.valueOf(ADCodeErrorUtils.SHM_AD_EMPTY_LIST_ERROR), "广告list获取异常", adPlatform);
                    return;
                }
                // Success is reported before rendering, so a later render failure still reports an
                // error after success.
                loadCallback.onLoadSuccess(0);
                mTTAd = ads.get(0);
                bindAdListener();
                mTTAd.render();
            }
        });
    }

    @Override
    public void show() {

        // With no ad held, show becomes a load; the render that follows calls show again to
        // display the ad.
        if(mTTAd == null) {
            load();
            return;
        }
        //显示插屏广告，广告对象仅使用一次
        if (mTTAd != null) {
            mTTAd.showInteractionExpressAd(context);
            // Dropped after showing, so a later call loads a new ad rather than reusing this one.
            mTTAd = null;
        }
    }

    /**
     * Must run after mTTAd is set; it routes ad events to the show callback and render results to
     * the load callback or to show.
     */
    private void bindAdListener() {
        mTTAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                // showCallback must be set before the ad renders, because these calls do not check
                // it for null.
                showCallback.onAdClick();
            }

            @Override
            public void onAdShow(View view, int type) {
                showCallback.onAdShow();
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                loadCallback.onLoadError(code,msg,adPlatform);
            }


            @Override
            public void onRenderSuccess(View view, float width, float height) {
                show();
            }

            @Override
            public void onAdDismiss() {
               showCallback.onAdClose();
            }
        });
        //仅下载类广告设置下载监听
        if (mTTAd.getInteractionType() != 4) {
            return;
        }
        // Attached only for interaction type 4, and each method in it does nothing.
        mTTAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }
        });
    }

}
