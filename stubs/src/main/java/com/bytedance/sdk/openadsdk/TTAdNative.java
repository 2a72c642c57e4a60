// Stand-in for the ByteDance (Pangle) ad SDK: loads ads of each kind from the ad service; an empty
// code id fails.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import stub.ads.AdService;

public class TTAdNative {
    private final Context mContext;

    TTAdNative(Context context) {
        mContext = context;
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onSplashAdLoad(TTSplashAd ad);

        void onTimeout();
    }

    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        // Here a draw feed request is served as an interaction express ad, whereas Pangle loads
        // draw feed ads.
        loadInteractionExpressAd(slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        AdService.request(slot.codeId, () -> listener.onNativeExpressAdLoad(
                Collections.singletonList(new TTNativeExpressAd(mContext, slot))), listener::onError);
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        AdService.request(slot.codeId, () -> {
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd(slot);
            listener.onFullScreenVideoAdLoad(ad);
            // Both cached callbacks fire right after the load here; Pangle calls them only once
            // the video has been downloaded.
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        }, listener::onError);
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        AdService.request(slot.codeId, () -> {
            TTRewardVideoAd ad = new TTRewardVideoAd(slot);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        }, listener::onError);
    }

    /** The answer comes before the timeout, so onTimeout is not called. */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMs) {
        AdService.request(slot.codeId, () -> listener.onSplashAdLoad(new TTSplashAd(mContext, slot)), listener::onError);
    }
}
