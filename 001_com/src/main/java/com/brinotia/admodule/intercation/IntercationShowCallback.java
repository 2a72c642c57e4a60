/*
 * Reports interstitial show events through ADPostUtils and settles the promise once: a click posts
 * the click and then runs the close path, and the closed flag lets only the first close post and
 * resolve.
 */
package com.brinotia.admodule.intercation;

import com.facebook.react.bridge.Promise;
import com.brinotia.admodule.ADPostUtils;
import com.brinotia.admodule.ADSocketData;
import com.brinotia.admodule.interstitial.IIntercationShowCallback;

public class IntercationShowCallback implements IIntercationShowCallback{

    private Promise promise;
    private ADPostUtils adPostUtils;
    /**
     * Set on the first close and never cleared, so one instance serves a single show.
     */
    private boolean closed;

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
        // A click counts as a close, so the promise resolves right after the click is posted.
        onAdClose();
    }

    @Override
    public void onAdClose() {
        // A close that the ad reports after a click was already reported and resolved.
        if (closed) {
            return;
        }
        closed = true;
        adPostUtils.sendAdClose();
        promise.resolve(null);
    }
}
