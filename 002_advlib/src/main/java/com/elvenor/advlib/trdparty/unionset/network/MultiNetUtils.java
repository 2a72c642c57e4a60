package com.elvenor.advlib.trdparty.unionset.network;

import com.elvenor.advlib.__remote__.core.proto.utils.ContextUtils;
import com.elvenor.advlib.core.AdRequestParam;
import com.elvenor.advlib.core.ICliFactory;

public class MultiNetUtils {

    /**
     * Asks the ad network for the ad that the param describes; the answer goes to its listener.
     */
    public static void invokeADV(AdRequestParam param) {
        // A new factory on the application context for each call, so nothing is kept between
        // requests.
        new ICliFactory(ContextUtils.getAppContext()).createNativeMultiAdRequest().invokeADV(param);
    }
}
