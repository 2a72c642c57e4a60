/*
 * The constructor sets a data-report listener, calls QkmRequestPlayerSDKService, and registers a
 * factory that builds an AdVideoView from a Context argument. load stamps the start time, arms the
 * timeout and saves a loading entry, then parses adContent, puts desc into the request bundle and
 * requests a reward video for adslotID through the injected factory. The load listener cancels the
 * timer, saves a success entry only if the stored stamp still matches this load, keeps the ad
 * object, and reports either success or a save error. show plays that object once on the UI
 * thread, and the reward-video listener forwards playback events to the show callback and tracks
 * whether the video was skipped.
 */
package com.brinotia.admodule.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.elvenor.advlib.core.AdRequestParam;
import com.elvenor.advlib.core.ICliFactory;
import com.elvenor.advlib.core.IMultiAdObject;
import com.elvenor.advlib.core.IMultiAdRequest;
import com.elvenor.advlib.trdparty.components.Components;
import com.brinotia.admodule.ADUtils;
import com.brinotia.admodule.installplay.AdVideoView;
import com.qukan.media.player.QkmPlayerView;

/**
 * Reward video backed by elvenor; its platform code is "6". adContent must be JSON with an
 * adslotID string and a desc object.
 */
public class CPCRewardvideo extends BaseRewardvideo {

    //广告位ID
    public static String AD_ID = "adslotID";
    //任务描述
    public static String AD_DESC = "desc";

    /**
     * The loaded ad waiting for show; cleared once it is shown.
     */
    private IMultiAdObject multiAdObject;
    private DataReport mDataReport;

    /**
     * Set by a skip or by a give-up error, reset when the ad shows, and passed along with close.
     */
    private boolean skippedVideo = false;
    private ICliFactory factory;
    private long loadStartTime;
    /**
     * Each load sets both to the same time, so the success check compares the stored stamp with
     * this load's start.
     */
    private long createListenerTime;

    public CPCRewardvideo(Activity mActivity, String adPosition, String adContent, String transactionID, ICliFactory factory){
        super(mActivity,adPosition,adContent,transactionID);
        adPlatform = "6";
        this.factory = factory;
        //Build层初始化
        mDataReport = new DataReport(mActivity);
        QkmPlayerView.QkmSetDataReportListener(mDataReport);
        //sdk层初始化
        QkmPlayerView.QkmRequestPlayerSDKService();

        Components.getInstance().putComponents(AdVideoView.TAG, new Components.ComponentCallback() {
            @Override
            public <T> T newInstance(Object... params) {
                // Returns null unless the first argument is a Context.
                if(params != null && params.length >0 && (params[0] instanceof  Context)){
                    Context mContext = (Context ) params[0];
                   return (T)new AdVideoView(mContext);
                }
                return null;
            }
        });

    }


    @Override
    public void load() {

        // The stamp saved with the loading entry is the one the success save checks against later.
        createListenerTime = loadStartTime = System.currentTimeMillis();
        startTimer();
        saveToLocalRewardvideoMap(ADUtils.STATUS_LOADING,loadStartTime,createListenerTime);

        Bundle bundle = new Bundle();
        // The fullscreen flag is always sent as 1.
        bundle.putInt("fullscreen", 1);
        try {
            JsonParser parser = new JsonParser();
            JsonObject contentObj = parser.parse(adContent).getAsJsonObject();

            // With Gson, a missing key makes get return null and the chained call throw, and a
            // desc that is not an object also throws; both end in the catch with the same error.
            if (contentObj != null
                    && !TextUtils.isEmpty(contentObj.get(AD_ID).getAsString())
                    && !TextUtils.isEmpty(contentObj.get(AD_DESC).getAsJsonObject().toString())) {
                bundle.putString("descriptions", contentObj.get(AD_DESC).getAsJsonObject().toString());
            } else {
                // The timer is stopped before reporting, so no timeout error can follow this one;
                // config errors use code 0.
                cancelTimer();
                if (loadCallback != null) {
                    loadCallback.onLoadError(0,"JSON数据配置异常",adPlatform);
                }
                return;
            }

            String adslotID = contentObj.get(AD_ID).getAsString();
            IMultiAdRequest adRequest = factory.createNativeMultiAdRequest();
            AdRequestParam adParam = new AdRequestParam.Builder()
                    .adslotID(adslotID)
                    .adType(4)
                    .bannerSize(100, 200)
                    .adLoadListener(adLoadListener)
                    .adRewardVideoListener(adRewardVideoListener)
                    .extraBundle(bundle)
                    .build();
            // When the factory returns no request, nothing is sent and only the timeout can end
            // this load.
            if(adRequest != null) {
                adRequest.invokeADV(adParam);
            }

        } catch (Exception e) {
            cancelTimer();
            if (loadCallback != null) {
                loadCallback.onLoadError(0,"JSON数据配置异常",adPlatform);
            }
            return;
        }
    }

    @Override
    public void show() {
        // Runs on the UI thread; with no loaded object it does nothing and reports nothing.
        mContext.runOnUiThread(() -> {
            if(multiAdObject != null) {
                multiAdObject.showRewardVideo(mContext);
                multiAdObject = null;
            }
        });
    }






    private AdRequestParam.ADLoadListener adLoadListener = new AdRequestParam.ADLoadListener() {
        @Override
        public void onADLoaded(IMultiAdObject adObject) {
            cancelTimer();
            // False means a newer load has replaced the stored entry; the ad object is still kept,
            // but the callback receives an error instead of success.
            boolean isRight = saveToLocalRewardvideoMap(ADUtils.STATUS_LOAD_SUCCESS,loadStartTime,createListenerTime);
            multiAdObject = adObject;
            if(loadCallback != null) {
                if(isRight) {
                    loadCallback.onLoadSuccess(0);
                }else{
                    loadCallback.onLoadError(0,"保存本地数据失败",adPlatform);
                }
            }

        }

        @Override
        public void onAdFailed(String msg) {
            if(loadCallback != null) {
                // Failures report code -1 with the SDK's message.
                loadCallback.onLoadError(-1, msg, adPlatform);
            }
            cancelTimer();
        }
    };





    public AdRequestParam.ADRewardVideoListener adRewardVideoListener = new AdRequestParam.ADRewardVideoListener() {
        @Override
        public void onReward(Bundle extraBundle) {
            if(mShowCallback != null) {
                // Both reward and completion report completion, so a show callback may receive it
                // twice for one video.
                mShowCallback.onVideoComplete(getAdPlatform());
            }
        }

        @Override
        public void onVideoComplete(Bundle extraBundle) {
            if(mShowCallback != null) {
                mShowCallback.onVideoComplete(getAdPlatform());
            }
        }

        @Override
        public void onAdClick(Bundle extraBundle) {
            if(mShowCallback != null) {
                mShowCallback.onAdClick();
            }
        }

        @Override
        public void onAdShow(Bundle extraBundle) {
            // Each show starts out as not skipped.
            skippedVideo = false;
            if(mShowCallback != null) {
                mShowCallback.onAdShow();
            }
        }

        @Override
        public void onAdClose(Bundle extraBundle) {
            if(mShowCallback != null) {
                // Close carries the transaction ID and whether the viewer skipped the video.
                mShowCallback.onAdClose(getTransactionID(),skippedVideo);
            }
        }

        @Override
        public void onVideoError(Bundle extraBundle) {
            if(mShowCallback != null) {
                // A give-up error counts as a skip rather than an error, and it is recorded only
                // when a show callback is set; any other error goes out as -1 with the bundle's
                // text.
                if("video_give_up".equals(extraBundle.getString("error_msg"))){
                    skippedVideo = true;
                }else {
                    mShowCallback.onError(-1, extraBundle.toString(), getAdPlatform());
                }
            }
        }

        @Override
        public void onSkippedVideo(Bundle extraBundle) {
            skippedVideo = true;
        }
    };


}
