package com.elvenor.advlib.__remote__.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.elvenor.advlib.core.AdRequestParam;
import com.elvenor.advlib.core.ICliBundle;
import com.elvenor.advlib.core.IMultiAdObject;

import stub.ads.AdService;

/**
 * An ad of the library's ad network, for its slot.
 */
public class MultiAdObject implements IMultiAdObject {
    private final String mSlotId;
    private final AdRequestParam.ADRewardVideoListener mRewardListener;
    private final Bundle mExtra;
    /** Set by whoever counts its clicks, once the first is counted. */
    public boolean isClicked;

    public MultiAdObject(String slotId, AdRequestParam.ADRewardVideoListener rewardListener, Bundle extra) {
        mSlotId = slotId;
        mRewardListener = rewardListener;
        mExtra = extra;
    }

    /**
     * "title" and, as "ad_json", what the ad network says of the ad booked on the slot.
     */
    @Override
    public ICliBundle convert2ICliBundle() {
        ICliBundle bundle = new ICliBundle();
        bundle.tbundle.putString("title", "Ad " + mSlotId);
        // Whatever the ad network has booked for this slot is put into the bundle as it is.
        bundle.tbundle.putString("ad_json", AdService.BOOKED.get(mSlotId));
        return bundle;
    }

    /**
     * Shows the ad as an interstitial over the Activity of the container; its showing and clicks go
     * to the listener.
     */
    public void bindView(ViewGroup container, ADEventListener listener) {
        // The container's context is cast to Activity, so it must be one or this throws.
        AdService.play((Activity) container.getContext(), mSlotId, new AdService.Player() {
            @Override
            public void onShow() {
                listener.onADExposed();
            }

            @Override
            public void onClick() {
                listener.onAdClick();
            }
        });
    }

    @Override
    public void showRewardVideo(Activity activity) {
        // Copied into locals so the player's callbacks keep these values.
        AdRequestParam.ADRewardVideoListener listener = mRewardListener;
        Bundle extra = mExtra;
        AdService.play(activity, mSlotId, new AdService.Player() {
            @Override
            public void onShow() {
                listener.onAdShow(extra);
            }

            @Override
            public void onClick() {
                listener.onAdClick(extra);
            }

            @Override
            public void onSkip() {
                // A copy, so that "error_msg" never lands in the extra shared by the other
                // callbacks.
                Bundle giveUp = new Bundle(extra);
                giveUp.putString("error_msg", "video_give_up");
                listener.onVideoError(giveUp);
            }

            @Override
            public void onComplete() {
                // Completion is reported before the reward, and both get the same extra.
                listener.onVideoComplete(extra);
                listener.onReward(extra);
            }

            @Override
            public void onClose() {
                listener.onAdClose(extra);
            }
        });
    }

    @Override
    public void showSplashView(ViewGroup container, SplashEventListener listener) {
        // onObShow follows adding the view at once; it does not wait for the view to be drawn.
        container.addView(AdService.view(container.getContext(), mSlotId, v -> listener.onObClicked()));
        listener.onObShow();
    }
}
