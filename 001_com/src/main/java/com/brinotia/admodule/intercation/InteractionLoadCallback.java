/*
 * Ties an interstitial load to a React Native promise: each instance builds its own ADPostUtils
 * from the socket data, forwards a successful load as a post, and rejects the promise on an error;
 * nothing here resolves the promise.
 */
package com.brinotia.admodule.intercation;

import com.facebook.react.bridge.Promise;
import com.brinotia.admodule.ADCodeErrorUtils;
import com.brinotia.admodule.ADPostUtils;
import com.brinotia.admodule.ADSocketData;
import com.brinotia.admodule.ADUtils;
import com.brinotia.admodule.rewardvideo.ILoadCallback;

/**
 * Load callback for interstitial ads; success is reported through ADPostUtils, and an error
 * rejects the promise.
 */
public class InteractionLoadCallback implements ILoadCallback{

    private Promise promise;
    private ADSocketData adSocketData;
    private ADPostUtils adPostUtils;


    public InteractionLoadCallback(Promise promise, ADSocketData adSocketData){
        this.promise = promise;
        this.adSocketData = adSocketData;
        adPostUtils = new ADPostUtils(adSocketData);

    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadSuccess(long updateTime) {
        adPostUtils.sendLoadSucess();
    }

    @Override
    public void onLoadError(int errorCode, String errorMsg, String adPlatform) {
        ADUtils.showErrorLog("=====onLoadError adPosition:"+adSocketData.adPosition+"message:   + "+errorMsg);
        // The rejection code comes from the error utility, given the numeric code as text, the
        // message and the platform; the message joins code and text, e.g. 20001 and "no fill" give
        // "20001_no fill".
        promise.reject(ADCodeErrorUtils.getInstance().getSHMCodeError(Integer.toString(errorCode), errorMsg, adPlatform), errorCode + "_" + errorMsg);
    }
}
