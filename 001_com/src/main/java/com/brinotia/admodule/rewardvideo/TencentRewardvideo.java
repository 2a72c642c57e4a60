package com.brinotia.admodule.rewardvideo;

import android.app.Activity;
import android.os.SystemClock;

import com.brinotia.admodule.ADCodeErrorUtils;
import com.brinotia.admodule.ADUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class TencentRewardvideo extends BaseRewardvideo implements RewardVideoADListener {
    private long loadStartTime;
    private long createListenerTime;
    private RewardVideoAD rewardVideoAD;
    private boolean hasSendReward;

    public TencentRewardvideo(Activity context, String adContent, String adPosition, String transactionID) {
        super(context, adPosition, adContent, transactionID);
        adPlatform = "3";
    }


    @Override
    public void onADLoad() {
        //do nothing
    }

    @Override
    public void onVideoCached() {
        boolean isLoadSuccess = saveToLocalRewardvideoMap(ADUtils.STATUS_LOAD_SUCCESS, loadStartTime, createListenerTime);
        cancelTimer();
        if (loadCallback != null) {
            if (isLoadSuccess && rewardVideoAD != null) {
                // Mixes wall-clock and elapsed-realtime bases: expiry minus now on the elapsed
                // clock, plus current wall time, divided by 1000. With now 1,000,000 ms elapsed,
                // expiry 1,600,000 and wall time 1,700,000,000,000, expireTime is 1,700,000,600 seconds,
                // the expiry expressed in wall-clock seconds.
                long expireTime = (System.currentTimeMillis() + rewardVideoAD.getExpireTimestamp() - SystemClock.elapsedRealtime()) / 1000;
                loadCallback.onLoadSuccess(expireTime);
            }else {
                loadCallback.onLoadError(0,"保存本地数据失败",adPlatform);
            }
        }
    }

    @Override
    public void onADShow() {
        if (mShowCallback != null) {
            mShowCallback.onAdShow();
        }
    }

    @Override
    public void onADExpose() {
        //do nothing
    }

    @Override
    public void onReward(Map<String, Object> map) {
        // onReward and onVideoComplete can both fire; hasSendReward lets only the first deliver
        // onVideoComplete, as for TT, so this instance rewards at most once.
        if (mShowCallback != null && !hasSendReward) {
            hasSendReward = true;
            mShowCallback.onVideoComplete(getAdPlatform());
        }
    }

    @Override
    public void onADClick() {
        if (mShowCallback != null) {
            mShowCallback.onAdClick();
        }
    }

    @Override
    public void onVideoComplete() {
        if (mShowCallback != null && !hasSendReward) {
            hasSendReward = true;
            mShowCallback.onVideoComplete(getAdPlatform());
        }
    }

    @Override
    public void onADClose() {
        if (mShowCallback != null) {
            // Always reports the video as skipped, since this listener has no skip event.
            mShowCallback.onAdClose(getTransactionID(), true);
        }
    }

    @Override
    public void onError(AdError adError) {
        cancelTimer();
        rewardVideoAD = null;
        if (loadCallback != null) {
            loadCallback.onLoadError(adError.getErrorCode(), adError.getErrorMsg(), getAdPlatform());
        }
    }

    @Override
    public void load() {
        // A second load() while an ad is held is ignored; rewardVideoAD is cleared after showAD(),
        // a load error or an expired show.
        if(rewardVideoAD == null){
            loadStartTime = System.currentTimeMillis();
            createListenerTime = loadStartTime;
            rewardVideoAD = new RewardVideoAD(mContext, adContent, this);
            rewardVideoAD.loadAD();
            startTimer();
            saveToLocalRewardvideoMap(ADUtils.STATUS_LOADING, loadStartTime, loadStartTime);
        }
    }

    @Override
    public void show() {
        if (rewardVideoAD != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (rewardVideoAD != null && !rewardVideoAD.hasShown()) {
                        // 距离过期不足1秒时不再播放
                        if(SystemClock.elapsedRealtime() < rewardVideoAD.getExpireTimestamp() - 1000){
                            rewardVideoAD.showAD();
                            // Cleared after showing so a later load() can request a fresh ad.
                            rewardVideoAD = null;
                        }else {
                            rewardVideoAD = null;
                            if (mShowCallback != null) {
                                mShowCallback.onError(Integer.valueOf(ADCodeErrorUtils.SHM_AD_EXPIRED_ERROR),"播放失败：腾讯广告过期",getAdPlatform());
                            }
                        }
                    }
                }
            });
        }

    }
}
