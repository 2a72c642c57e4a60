/*
 * Turns splash load results into reports, ad display and the React Native promise. On success it
 * reports the load. With the show flag set it opens SplashAdScreen; without it, it stores the
 * splash in ADManager's local map and resolves the promise with an expireTime of 0. On error it
 * hides the ad dialog and passes the failure, with the platform, position and content, to
 * ADManager.splashError.
 */
package com.brinotia.admodule.splash;

import android.app.Activity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.brinotia.admodule.ADManager;
import com.brinotia.admodule.ADPostUtils;
import com.brinotia.admodule.ADSocketData;
import com.brinotia.admodule.ADUtils;

public class SplashLoadCallbackImp implements ISplashLoadCallback {

    public ADPostUtils adPostUtils;
    public ADSocketData adSocketData;
    public Promise promise;

    public Activity activity;
    public SplashLoadCallbackImp(Activity activity, ADSocketData adSocketData, Promise promise) {
        this.adSocketData = adSocketData;
        adPostUtils = new ADPostUtils(adSocketData);
        this.promise = promise;
        this.activity = activity;

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onLoadSuccess(ISplash openAd, boolean showAd) {
        ADUtils.showLog("splash onLoadSuccess code showAd:" + showAd);
        adPostUtils.sendLoadSucess();


        // Display happens before the promise check, so a splash is still shown when no promise was
        // supplied.
        if (showAd) {
            SplashAdScreen.show(this.activity, openAd);
        }
        // When showAd is true, this method leaves the promise unresolved.
        if (promise == null) {
            return;
        }
        if (!showAd) {
            // A preloaded splash is kept as loaded, for the show that follows.
            ((BaseSplash) openAd).saveToLocalSplashMap(ADUtils.STATUS_LOAD_SUCCESS);
            WritableMap map = Arguments.createMap();
            map.putDouble("expireTime", 0);
            promise.resolve(map);
        }


    }

    @Override
    public void onError(int code, String message) {

        ADUtils.showErrorLog("88888888888 splash onError code:" + code + " msg:" + message);
        // The ad dialog is hidden even when there is no promise to settle.
        SplashAdScreen.hide(this.activity);

        if (promise == null) {
            return;
        }

        ADManager.getInstance().splashError(code,
                message, adSocketData.adPlatform,
                promise, adSocketData.adPosition, adSocketData.adContent);

    }


}
