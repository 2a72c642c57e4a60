package com.brinotia.admodule.fullfcreen;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.facebook.react.bridge.Promise;
import com.brinotia.admodule.ADCodeErrorUtils;
import com.brinotia.admodule.ADSocketData;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps loaded full-screen ads keyed by platform and content so a later show call can play one
 * without loading again.
 */
public class FullScreenManager {

    public static FullScreenManager fullScreenManager = new FullScreenManager();
    public static FullScreenPostUtils fullScreenSocket;
    public static boolean hasCallShow = false;
    // The promise of a show call made before the load finished; the load's show settles it.
    public static Promise callShowPromise;
    private static HashMap<String, Object> cacheAd;
    // The sender of each cached ad, whose events are that ad's.
    private static HashMap<String, FullScreenPostUtils> cacheSocket = new HashMap<>();

    public FullScreenManager() {
        cacheAd = new HashMap<>();
    }

    public static FullScreenManager getInstance() {
        return fullScreenManager;
    }


    /**
     * Example: platform "1" and content "abc" give "key_1_abc"; a null part becomes the text
     * "null" inside the key.
     */
    public static String getKey(String adPlatform, String adContent) {
        return "key_" + adPlatform + "_" + adContent;
    }

    /**
     * Null ads are skipped; a second insert under the same key replaces the earlier ad and sender.
     */
    public static void insertCache(String adContent, String adPlatform, Object ad, FullScreenPostUtils socket) {
        String key = getKey(adPlatform, adContent);
        if (key != null && ad != null) {
            cacheAd.put(key, ad);
            cacheSocket.put(key, socket);
        }
    }

    public void preloadFullSreenAd(Activity activity, Map<String, Object> map, Promise promise) {
        ADSocketData adSocketData = new ADSocketData(map);
        if ("1".equals(adSocketData.adPlatform)) {
            TTFullScreenAd fullScreenAd = new TTFullScreenAd(activity);
            // Each preload has its own sender, which the cache keeps with the loaded ad.
            fullScreenSocket = new FullScreenPostUtils(promise, adSocketData);
            fullScreenAd.preloadAd(adSocketData.adContent, adSocketData.timeout, fullScreenSocket);
        } else {
            promise.reject(ADCodeErrorUtils.SHM_CONFIG_CODE_ERROR, "ADplatform配置无效");
        }
    }

    public void showFullSreenAd(Activity mContext, Map<String, Object> map, Promise promise) {
        ADSocketData adSocketData = new ADSocketData(map);
        String key = getKey(adSocketData.adPlatform, adSocketData.adContent);
        // With no cached ad the flag asks the pending load to show the ad once it arrives, and
        // that show's close settles the promise.
        if (cacheAd.containsKey(key) && cacheAd.get(key) instanceof TTFullScreenVideoAd) {
            // Removal here, with the check, makes each cached ad play at most once, also for a
            // second show call made before the UI task runs.
            TTFullScreenVideoAd ttFullScreenVideoAd = (TTFullScreenVideoAd) cacheAd.remove(key);
            FullScreenPostUtils adSocket = cacheSocket.remove(key);
            mContext.runOnUiThread(() -> {
                // 缓存好的广告 直接show
                // Moves the show call's promise onto the ad's sender so its close event resolves
                // this call rather than the preload.
                adSocket.setPromise(promise);
                ttFullScreenVideoAd.showFullScreenVideoAd(mContext, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
            });

        } else {
            hasCallShow = true;
            callShowPromise = promise;
        }

    }
}
