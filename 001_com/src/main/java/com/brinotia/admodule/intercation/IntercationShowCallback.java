package com.brinotia.admodule.intercation;

import com.facebook.react.bridge.Promise;
import com.brinotia.admodule.ADPostUtils;
import com.brinotia.admodule.ADSocketData;
import com.brinotia.admodule.interstitial.IIntercationShowCallback;

/**
 * Show callback for interstitial ads; the promise is resolved once the ad closes.
 */
public class IntercationShowCallback implements IIntercationShowCallback{

    private Promise promise;
    private ADPostUtils adPostUtils;

    public IntercationShowCallback(Promise promise, ADSocketData adSocketData){
        this.promise = promise;
        adPostUtils = new ADPostUtils(adSocketData);
    }

    @Override
    public void onAdShow() {
    }

    @Override
    public void onAdClick() {
        adPostUtils.sendAdClick();
        // A click counts as closing too, so a click reports both click and close and resolves the
        // promise.
        onAdClose();
    }

    @Override
    public void onAdClose() {
        adPostUtils.sendAdClose();
        // If close is also reported by the ad after a click, resolve runs a second time on the
        // same promise.
        promise.resolve(null);
    }
}
