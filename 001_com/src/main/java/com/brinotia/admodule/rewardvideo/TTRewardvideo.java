/*
 * Loads and shows one reward video through the TT SDK for a given user, ad code and transaction.
 * The constructor obtains the SDK manager and an ad-native object. load() builds an ad slot and
 * registers a listener that stores the loaded ad and records loading and then success state with
 * saveToLocalRewardvideoMap. That listener also starts and cancels the inherited timer and reports
 * to loadCallback. show() plays the stored ad on the UI thread, and the interaction listener
 * forwards show, click, close, error and reward events to mShowCallback. The flags below are
 * shared by these callbacks and keep per-instance state across one load and show.
 */
package com.brinotia.admodule.rewardvideo;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.brinotia.admodule.ADUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TTRewardvideo extends BaseRewardvideo {
    private TTAdNative mTTAdNative;
    private TTRewardVideoAd mttRewardVideoAd;
    private String userId;
    private boolean mHasShowDownloadActive = false;
    /**
     * Set by whichever reward path runs first, a verified onRewardVerify or onVideoComplete, and
     * never reset, so one instance reports onVideoComplete at most once; after that, video errors
     * are no longer forwarded.
     */
    private boolean hasSendReward;          //防止重复发送奖励回调
    /**
     * Set by onSkippedVideo and cleared by onAdShow, then handed to onAdClose so the close
     * callback can tell a skipped video from a watched one.
     */
    private boolean skippedVideo;           //是否跳过过视频
    private boolean adShowed;               //激励视频是否播放过

    public TTRewardvideo(Activity context, String userId, String adContent, String adPosition, String transactionID) {
        super(context, adPosition, adContent, transactionID);
        this.userId = userId;
        hasSendReward = false;
        skippedVideo = false;
        adShowed = false;
        // This platform tag goes out with every load error, video error and completion callback
        // from this class.
        adPlatform = "1";
        // Runs in the constructor, after super has set mContext, so mTTAdNative is ready before
        // any load() call.
        initADSDK();
    }

    public void initADSDK() {
        //step1:初始化sdk
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        //step2:申请部分权限
        ttAdManager.requestPermissionIfNecessary(mContext);
        //step3:创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = ttAdManager.createAdNative(mContext.getApplicationContext());
    }

    /**
     * 广告是否播放过
     * @return
     */
    public boolean isAdShowed(){
        // Becomes true in onAdShow and nothing in this class clears it.
        return adShowed;
    }

    /**
     * 加载广告
     */
    @Override
    public void load() {
        // For adPosition "12" and transactionID "abc" this gives
        // "positionid=12&transactionid=abc", which is encoded to
        // "positionid%3D12%26transactionid%3Dabc" and sent as the slot's media extra.
        String extra = "positionid=" + adPosition + "&transactionid="+ transactionID;
        String extraEncode = null;
        try {
            extraEncode = URLEncoder.encode(extra,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run and
            // leave extraEncode null.
            e.printStackTrace();
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adContent)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setUserID(userId)
                .setMediaExtra(extraEncode)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        // Captured by the listener below and used as the load start time in both saves.
        long startLoadTime = System.currentTimeMillis();
        //step4:请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            // Holds the same value as startLoadTime and is passed as the third argument of the
            // success save.
            private long createRewardVideoAdListenerTime = startLoadTime;     //创建listener的时间，用于保存本地激励视频数据
            @Override
            public void onError(int code, String message) {
                if (loadCallback != null) {
                    loadCallback.onLoadError(code, message, adPlatform);
                }
                // Stops the timer on any load error so it does not keep running after the request
                // has ended.
                cancelTimer();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Kept so show() can play it; both listeners are attached here, before any show.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        skippedVideo = false;
                        adShowed = true;
                        if (mShowCallback != null) {
                            mShowCallback.onAdShow();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        if (mShowCallback != null) {
                            mShowCallback.onAdClick();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        if (mShowCallback != null) {
                            mShowCallback.onAdClose(transactionID, skippedVideo);
                        }
                    }


                    @Override
                    public void onVideoError() {
                        // Once a reward has been sent, a later video error is not reported.
                        if (mShowCallback != null && !hasSendReward) {
                            mShowCallback.onError(0, "onVideoError", adPlatform);
                        }
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        if (mShowCallback != null && !hasSendReward) {
                            // An unverified reward is ignored and leaves hasSendReward false, so
                            // onVideoComplete can still grant the reward.
                            if (rewardVerify) {
                                hasSendReward = true;
                                mShowCallback.onVideoComplete(adPlatform);
                            }
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        skippedVideo = true;
                    }

                    @Override
                    public void onVideoComplete() {
                        if (mShowCallback != null && !hasSendReward) {
                            hasSendReward = true;
                            mShowCallback.onVideoComplete(adPlatform);
                        }
                    }
                });
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        // The idle state resets the flag, so the next active download sets it
                        // again.
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                        }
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
                //保存加载成功的广告
                saveToLocalRewardvideoMap(ADUtils.STATUS_LOADING, startLoadTime, startLoadTime);
                startTimer();
                if (loadCallback != null) {
                    loadCallback.onLoadStart();
                }
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

            }

            @Override
            public void onRewardVideoCached() {
                cancelTimer();
                // If saving fails, a load error with code 0 is reported instead of success; on
                // success the expiry argument is 0.
                boolean isLoadSuccess = saveToLocalRewardvideoMap(ADUtils.STATUS_LOAD_SUCCESS, startLoadTime, createRewardVideoAdListenerTime);
                if (loadCallback != null) {
                    if (isLoadSuccess) {
                        loadCallback.onLoadSuccess(0);
                    }else {
                        loadCallback.onLoadError(0,"保存本地数据失败",adPlatform);
                    }
                }
            }
        });
    }

    /**
     * 显示广告
     */
    @Override
    public void show() {
        // Posted to mContext's UI thread. Clearing mttRewardVideoAd after playing makes a second
        // show() do nothing until a new load stores another ad.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mttRewardVideoAd != null) {
                    mttRewardVideoAd.showRewardVideoAd(mContext);
                    mttRewardVideoAd = null;
                }
            }
        });

    }
}
