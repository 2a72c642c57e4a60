package com.elvenor.advlib.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import stub.ads.AdService;

/**
 * Makes the library's ad requests. obtainInstance keeps the factory that the host app configured;
 * the ads come from the ad network, and an empty slot id fails.
 */
public class ICliFactory {
    private static ICliFactory sInstance;
    private final Context mContext;
    private CpcConfig mConfig = new CpcConfig();

    public ICliFactory(Context context) {
        mContext = context;
    }

    public static synchronized ICliFactory obtainInstance(Context context, CpcConfig config) {
        if (sInstance == null) {
            sInstance = new ICliFactory(context);
        }
        sInstance.mConfig = config;
        return sInstance;
    }

    public IMultiAdRequest createNativeMultiAdRequest() {
        return param -> AdService.request(param.adslotID, () -> param.adLoadListener.onADLoaded(new AdObject(param)),
                (code, message) -> param.adLoadListener.onAdFailed(code + "_" + message));
    }

    private static class AdObject implements IMultiAdObject {
        private final AdRequestParam mParam;

        AdObject(AdRequestParam param) {
            mParam = param;
        }

        @Override
        public void showRewardVideo(Activity activity) {
            AdRequestParam.ADRewardVideoListener listener = mParam.adRewardVideoListener;
            Bundle extra = mParam.extraBundle;
            AdService.play(activity, mParam.adslotID, new AdService.Player() {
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
                    Bundle giveUp = new Bundle(extra);
                    giveUp.putString("error_msg", "video_give_up");
                    listener.onVideoError(giveUp);
                }

                @Override
                public void onComplete() {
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
            container.addView(AdService.view(container.getContext(), mParam.adslotID, v -> listener.onObClicked()));
            listener.onObShow();
        }
    }
}
