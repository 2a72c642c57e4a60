// Stand-in for the Tencent GDT ad SDK: a reward video, loaded from the ad service for its position
// id (an empty one fails) and valid for 30 minutes; watched to its end it rewards.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.qq.e.comm.util.AdError;

import java.util.Collections;

import stub.ads.AdService;

public class RewardVideoAD {
    private final Context mContext;
    private final String mPosId;
    private final RewardVideoADListener mListener;
    private long mExpireTimestamp;
    private boolean mShown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        mContext = context;
        mPosId = posId;
        mListener = listener;
    }

    public void loadAD() {
        AdService.request(mPosId, () -> {
            mExpireTimestamp = SystemClock.elapsedRealtime() + 30 * 60 * 1000;
            mListener.onADLoad();
            mListener.onVideoCached();
        }, (code, message) -> mListener.onError(new AdError(code, message)));
    }

    /** On the elapsedRealtime clock. */
    public long getExpireTimestamp() {
        return mExpireTimestamp;
    }

    public boolean hasShown() {
        return mShown;
    }

    public void showAD() {
        mShown = true;
        AdService.play((Activity) mContext, mPosId, new AdService.Player() {
            @Override
            public void onShow() {
                mListener.onADShow();
                mListener.onADExpose();
            }

            @Override
            public void onClick() {
                mListener.onADClick();
            }

            @Override
            public void onComplete() {
                mListener.onVideoComplete();
                mListener.onReward(Collections.<String, Object>singletonMap("transId", mPosId));
            }

            @Override
            public void onClose() {
                mListener.onADClose();
            }
        });
    }
}
