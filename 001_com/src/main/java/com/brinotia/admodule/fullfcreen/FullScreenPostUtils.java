/*
 * Turns ad events into the settling of a React Native promise, on top of the base sender: load
 * success resolves with null, SDK errors and timeouts reject, and ad close resolves with the
 * transaction ID. setPromise swaps the promise, so a sender made for a preload can later settle a
 * show call instead. While the promise is null, only the base class handling runs.
 */
package com.brinotia.admodule.fullfcreen;

import com.facebook.react.bridge.Promise;
import com.brinotia.admodule.ADCodeErrorUtils;
import com.brinotia.admodule.ADPostUtils;
import com.brinotia.admodule.ADSocketData;

public class FullScreenPostUtils extends ADPostUtils {

    private Promise promise;


    public FullScreenPostUtils(Promise promise, ADSocketData adSocketData) {
        super(adSocketData);
        this.promise = promise;
    }


    @Override
    public void sendLoadSucess() {
        super.sendLoadSucess();
        if (promise != null) {
            promise.resolve(null);
        }
    }

    public void sendErrorMsg(String code, String error) {
        String errorCode = ADCodeErrorUtils.getInstance().getSHMCodeError(code, error, "1");
        if (promise != null) {
            // The mapped code goes in the reject code slot and the raw code and text, joined by
            // "_", go in the message slot.
            promise.reject(errorCode, code + "_" + error);
        }
    }

    public void sendTimeout() {
        if (promise != null) {
            promise.reject(ADCodeErrorUtils.SHM_TIMEOUT_CODE_ERROR, "加载广告超时");
        }
    }

    @Override
    public void sendAdClose() {
        super.sendAdClose();
        if (promise != null) {
            // The transaction ID comes from the socket data the sender was built with, not from
            // the show call.
            promise.resolve(adSocketData.transactionID);
        }
    }

    public void setPromise(Promise promise) {
        this.promise = promise;
    }
}
