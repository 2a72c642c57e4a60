package com.brinotia.admodule.interstitial;

/**
 * Show events of an interstitial.
 */
public interface IIntercationShowCallback {
    /**
     * None of the callbacks takes an argument, so a listener must know which interstitial it
     * serves.
     */
    void onAdShow();

    void onAdClick();

    void onAdClose();
}
