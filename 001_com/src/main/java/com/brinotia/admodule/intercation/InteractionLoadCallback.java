package com.brinotia.admodule.intercation;

import com.facebook.react.bridge.Promise;
import com.brinotia.admodule.ADPostUtils;
import com.brinotia.admodule.ADSocketData;
import com.brinotia.admodule.ADUtils;
import com.brinotia.admodule.rewardvideo.ILoadCallback;

/**
 * Load callback for interstitial ads; only success is reported through ADPostUtils, while errors
 * are just logged and the promise is left pending.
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
        // The updateTime argument is ignored here.
        adPostUtils.sendLoadSucess();
    }

    @Override
    public void onLoadError(int errorCode, String errorMsg, String adPlatform) {
        ADUtils.showErrorLog("=====onLoadError adPosition:"+adSocketData.adPosition+"message:   + "+errorMsg);
    }
}
