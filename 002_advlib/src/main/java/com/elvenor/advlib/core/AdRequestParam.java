/*
 * Carries one ad request from the code that builds it to the ad layer, which reads the
 * package-private fields directly. A Builder fills a single instance, and build returns that same
 * instance, so setters called after build still change it. The load listener hears whether an ad
 * came, and the reward-video listener hears what happens while the video plays.
 */
package com.elvenor.advlib.core;

import android.os.Bundle;

/**
 * An ad request: the slot, the kind of ad (4 reward video, 6 splash), its size, extras and the
 * listeners of its answer and of its video.
 */
public class AdRequestParam {
    String adslotID;
    String gdtAppID;
    int adCount;
    int adType;
    int bannerWidth;
    int bannerHeight;
    ADLoadListener adLoadListener;
    ADRewardVideoListener adRewardVideoListener;
    /**
     * Starts as an empty Bundle, so a request without extras still has one; passing null to
     * extraBundle replaces it with null.
     */
    Bundle extraBundle = new Bundle();

    public interface ADLoadListener {
        void onADLoaded(IMultiAdObject ad);

        void onAdFailed(String message);
    }

    /** Each event gets the request's extras; onVideoError's "error_msg" "video_give_up" is a skip. */
    public interface ADRewardVideoListener {
        void onReward(Bundle extra);

        void onVideoComplete(Bundle extra);

        void onAdClick(Bundle extra);

        void onAdShow(Bundle extra);

        void onAdClose(Bundle extra);

        void onVideoError(Bundle extra);

        void onSkippedVideo(Bundle extra);
    }

    public static class Builder {
        /**
         * There is one param per Builder, so calling build twice returns the same object.
         */
        private final AdRequestParam mParam = new AdRequestParam();

        public Builder adslotID(String adslotID) {
            mParam.adslotID = adslotID;
            return this;
        }

        public Builder gdtAppID(String gdtAppID) {
            mParam.gdtAppID = gdtAppID;
            return this;
        }

        public Builder adCount(int adCount) {
            mParam.adCount = adCount;
            return this;
        }

        public Builder adType(int adType) {
            mParam.adType = adType;
            return this;
        }

        /**
         * Width and height are always set together.
         */
        public Builder bannerSize(int width, int height) {
            mParam.bannerWidth = width;
            mParam.bannerHeight = height;
            return this;
        }

        public Builder adLoadListener(ADLoadListener listener) {
            mParam.adLoadListener = listener;
            return this;
        }

        public Builder adRewardVideoListener(ADRewardVideoListener listener) {
            mParam.adRewardVideoListener = listener;
            return this;
        }

        public Builder extraBundle(Bundle extra) {
            mParam.extraBundle = extra;
            return this;
        }

        public AdRequestParam build() {
            return mParam;
        }
    }
}
