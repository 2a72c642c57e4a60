package com.elvenor.advlib.core;

import android.content.Context;

import com.elvenor.advlib.__remote__.core.MultiAdObject;

import stub.ads.AdService;

/**
 * Makes the library's ad requests. obtainInstance keeps the factory that the host app configured;
 * the ads come from the ad network, and an empty slot id fails.
 */
public class ICliFactory {
    private static ICliFactory sInstance;
    private final Context mContext;
    private CpcConfig mConfig = new CpcConfig();

    public ICliFactory(Context context) {
        mContext = context;
    }

    public static synchronized ICliFactory obtainInstance(Context context, CpcConfig config) {
        if (sInstance == null) {
            sInstance = new ICliFactory(context);
        }
        // Every call replaces the config, but the context stays the one from the first call.
        sInstance.mConfig = config;
        return sInstance;
    }

    public IMultiAdRequest createNativeMultiAdRequest() {
        // The failure message joins code and message with "_", e.g. 3 and "timeout" give
        // "3_timeout".
        return param -> AdService.request(param.adslotID, () -> param.adLoadListener.onADLoaded(
                        new MultiAdObject(param.adslotID, param.adRewardVideoListener, param.extraBundle)),
                (code, message) -> param.adLoadListener.onAdFailed(code + "_" + message));
    }
}
