/*
 * Contract for each splash ad type: two load forms and loadAndShow, show into a container,
 * callback setters, and a load state and ad type that callers read.
 */
package com.brinotia.admodule.splash;

import android.view.ViewGroup;

public interface ISplash {


    void load();

    void load(boolean showAd, ViewGroup mSplashContainer);

    void loadAndShow();

    void show(ViewGroup mSplashContainer);

    void setLoadCallback(ISplashLoadCallback callback);

    void setShowCallback(ISplashShowCallback callback);

    void setLoadState(int state);

    int getLoadState();

    int getSplashAdType();

}
