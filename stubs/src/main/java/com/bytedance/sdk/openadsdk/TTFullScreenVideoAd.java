// Stand-in for the ByteDance (Pangle) ad SDK: a loaded full-screen video.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import stub.ads.AdService;

public class TTFullScreenVideoAd {
    private final AdSlot mSlot;
    private FullScreenVideoAdInteractionListener mListener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    TTFullScreenVideoAd(AdSlot slot) {
        mSlot = slot;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        mListener = listener;
    }

    /**
     * scene and sceneName are ignored in this stub, which only plays the slot's code id; the SDK
     * uses them to tag the showing with a scene.
     */
    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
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
            }

            @Override
            public void onClose() {
                mListener.onAdClose();
            }
        });
    }
}
