// Stand-in for the ByteDance (Pangle) ad SDK: a loaded reward video; watched to its end it rewards.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import stub.ads.AdService;

public class TTRewardVideoAd {
    private final AdSlot mSlot;
    private RewardAdInteractionListener mListener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();

        void onVideoComplete();
    }

    TTRewardVideoAd(AdSlot slot) {
        mSlot = slot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showRewardVideoAd(Activity activity) {
        AdService.play(activity, mSlot.codeId, new AdService.Player() {
            @Override
            public void onShow() {
                mListener.onAdShow();
            }

            @Override
            public void onClick() {
                mListener.onAdVideoBarClick();
            }

            @Override
            public void onSkip() {
                mListener.onSkippedVideo();
            }

            @Override
            public void onComplete() {
                mListener.onVideoComplete();
                // The reward is fixed here: always verified, amount 1, name "reward"; the SDK
                // reports the slot's reward settings and its server's verdict.
                mListener.onRewardVerify(true, 1, "reward", 0, "");
            }

            @Override
            public void onClose() {
                mListener.onAdClose();
            }
        });
    }
}
