package com.elvenor.advlib.core;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * A loaded ad.
 */
public interface IMultiAdObject {

    /**
     * Events of a shown ad; onAdFailed carries the network's message as it came.
     */
    interface ADEventListener {
        void onADExposed();

        void onAdClick();

        void onAdFailed(String message);
    }

    /**
     * Events of a splash ad that showSplashView placed.
     */
    interface SplashEventListener {
        void onObShow();

        void onObClicked();

        void onObSkip();

        void onObTimeOver();
    }

    /** The ad's data, or its error. */
    ICliBundle convert2ICliBundle();

    /** Plays the reward video; its events go to the request's ADRewardVideoListener. */
    void showRewardVideo(Activity activity);

    /** Puts the splash ad into container. */
    void showSplashView(ViewGroup container, SplashEventListener listener);
}
