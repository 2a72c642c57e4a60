/*
 * Loads and shows ads for a React Native bridge, picking a platform-specific implementation from a
 * platform code string and settling the caller's Promise from load and show callbacks. Reward
 * video and splash instances are cached by a position-content key, so a load and a later show can
 * find the same object. init must run first: getInstance only returns the instance it creates, and
 * the client factory for platform "6" is set there. The app-start splash runs saveSplashAd, then
 * loadAppStartSplashAd, then showAppStartSplashAd, sharing appOpenSplash, errorList and appIsReady
 * between them.
 */
package com.brinotia.admodule;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.lotks.bridge.view.ComponentsDelegate;
import cn.lotks.shell.proxy.LotAdFactoryProxyImpl;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.elvenor.advlib.core.CpcConfig;
import com.elvenor.advlib.core.ICliFactory;
import com.brinotia.admodule.installplay.LotAdVideoView;
import com.brinotia.admodule.intercation.InteractionLoadCallback;
import com.brinotia.admodule.intercation.IntercationShowCallback;
import com.brinotia.admodule.interstitial.IInteraction;
import com.brinotia.admodule.interstitial.TTAdInteraction;
import com.brinotia.admodule.rewardvideo.CPCRewardvideo;
import com.brinotia.admodule.rewardvideo.ILoadCallback;
import com.brinotia.admodule.rewardvideo.IRewardvideo;
import com.brinotia.admodule.rewardvideo.IRewardvideoShowCallback;
import com.brinotia.admodule.rewardvideo.TTAdManagerHolder;
import com.brinotia.admodule.rewardvideo.TTRewardvideo;
import com.brinotia.admodule.rewardvideo.TencentRewardvideo;
import com.brinotia.admodule.splash.BaseSplash;
import com.brinotia.admodule.splash.CPCSplash;
import com.brinotia.admodule.splash.ISplash;
import com.brinotia.admodule.splash.ISplashLoadCallback;
import com.brinotia.admodule.splash.ISplashShowCallback;
import com.brinotia.admodule.splash.SHMSplash;
import com.brinotia.admodule.splash.SplashAdScreen;
import com.brinotia.admodule.splash.SplashLoadCallbackImp;
import com.brinotia.admodule.splash.SplashScreen;
import com.brinotia.admodule.splash.SplashShowCallbackImp;
import com.brinotia.admodule.splash.TTSplash;
import com.brinotia.admodule.splash.TencentSplash;
import com.brinotia.admodule.utils.AppCacheManager;
import com.qq.e.comm.managers.GDTAdSdk;
import com.xianwan.sdklibrary.helper.XWAdSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ADManager {
    /**
     * Default app ID; the five-argument init replaces it before GDTAdSdk.init reads it.
     */
    public static String TENCENT_AD_APPID = "YOUR_TENCENT_AD_APPID";
    public static String TT_AD_APPID = "YOUR_TT_AD_APPID";

    public static String oaid;

    /**
     * Null until init runs, so getInstance returns null before then; each init call replaces it,
     * dropping both caches.
     */
    private static ADManager instance;
    /**
     * Keyed by getKeyStr; a video is added by getRewardvideo and removed when it is shown, when
     * its load fails, or by deleteExpireAD.
     */
    private Map<String, IRewardvideo> localRewardvideoMap = new ConcurrentHashMap<>();
    /**
     * Holds splashes started by loadSplash; getLocalSplashByKey hands out only loaded entries and
     * evicts the rest.
     */
    private Map<String, ISplash> localSplashMap = new HashMap<String, ISplash>();
    /**
     * Set by showRewardvideo and cleared by a completed or skipped close or by a show error;
     * goHomeRewardvideoError reads both fields to settle the promise when the user leaves the app.
     */
    private IRewardvideo currentShowRewardvideo = null;
    private Promise currentShowPromise = null;
    /**
     * Static and shared by every video: onVideoComplete sets it, onAdClose and
     * goHomeRewardvideoError read it to choose resolve or reject, then reset it.
     */
    private static boolean isVideoCompleted; //视频是否播放完成
    /**
     * Created in init from the version string and passed to each CPCRewardvideo.
     */
    private ICliFactory factory;
    /**
     * The start-screen splash built by loadAppStartSplashAd; showAppStartSplashAd shows it, or
     * hides the splash screen and rejects when it is null.
     */
    private BaseSplash appOpenSplash = null;
    /**
     * Splash errors raised before appIsReady is true are queued here, because they are reported
     * only once showAppStartSplashAd runs.
     */
    private ArrayList<ADPostUtils> errorList = new ArrayList<ADPostUtils>();
    //闲玩广告
    public final static String XW_APP_ID = "YOUR_XW_APP_ID";
    public final static String XW_APP_SECRET = "YOUR_XW_APP_SECRET";
    /**
     * AppCacheManager key under which saveSplashAd stores the start-screen list and
     * loadAppStartSplashAd reads it.
     */
    private static final String KEY_AD_DATA = "KEY_AD";
    private static final String MK_SOURCE = "source";
    /**
     * SharedPreferences key read for the user ID passed to TTRewardvideo.
     */
    private static final String MK_USER_ID = "user_id";
    public static Context context;
    public static ADCallBack adCallBack;

    //app是否初始化完毕
    public static boolean appIsReady = false;


    /**
     * Private so the only instance is the one init creates.
     */
    private ADManager() {
    }

    /**
     * Maps platform codes "1", "3", "4" and "6" to a splash class; any other code returns null,
     * which each caller treats as an invalid configuration. A null adPlatform makes the string
     * switch throw NullPointerException.
     */
    private BaseSplash getAppStartSplash(Activity activity, ADSocketData adSocketData) {
        BaseSplash baseSplash = null;
        switch (adSocketData.adPlatform) {
            case "1":
                baseSplash = new TTSplash(activity, adSocketData);
                break;
            case "3":
                baseSplash = new TencentSplash(activity, adSocketData);
                break;
            case "4":
                baseSplash = new SHMSplash(activity, adSocketData);
                break;
            case "6":
                baseSplash = new CPCSplash(activity, adSocketData);
                break;
            default:
                break;
        }
        return baseSplash;
    }

    public static ADManager getInstance() {
        return instance;
    }

    /**
     * Steps run in order: store the context, replace the instance, store the callback, build the
     * factory from a CpcConfig with the version, set up the factory proxy, then register the video
     * component.
     */
    public static void init(Context context, ADCallBack callBack, String version) {
        ADManager.context = context;
        instance = new ADManager();
        adCallBack = callBack;
        CpcConfig config = new CpcConfig();
        config.setVersionName(version);
        instance.factory = ICliFactory.obtainInstance(context, config);
        LotAdFactoryProxyImpl.getFactoryProxy(context, version);
        ADManager.initLotSdk();
    }

    //注册lot视频组件
    public static void initLotSdk() {
        // The registered callback builds a LotAdVideoView only when the first argument is a
        // Context; for no arguments or any other type it returns null.
        ComponentsDelegate.getInstance().putComponents(LotAdVideoView.TAG, new ComponentsDelegate.ComponentCallback() {
            @Override
            public <T> T newInstance(Object... objects) {
                if (objects != null && objects.length > 0 && objects[0] instanceof Context) {
                    Context context = (Context) objects[0];
                    return (T) new LotAdVideoView(context);
                }
                return null;
            }
        });
    }

    /**
     * 由外面传入相应ADID 和内容ID
     */
    public static void init(Context context, String tencentAdID, String ttAdId, ADCallBack callBack, String version) {
        // The base init runs first so the instance and factory exist; each ID is stored before the
        // SDK init that follows it. The context must be an Application, since it is cast to one
        // for XWAdSdk.init.
        init(context, callBack, version);
        TENCENT_AD_APPID = tencentAdID;
        GDTAdSdk.init(context, TENCENT_AD_APPID);
        TT_AD_APPID = ttAdId;
        TTAdManagerHolder.init(context);
        //闲玩SDK
        XWAdSdk.init((Application) context, XW_APP_ID, XW_APP_SECRET);
        XWAdSdk.showLOG(true);
    }

    public static void setOAID(String oaid) {
        ADManager.oaid = oaid;
    }

    /**
     * Putting a key that is already present replaces the earlier video for that position and
     * content.
     */
    public void addLocalRewardvideo(String adPosition, String adContent, IRewardvideo rewardvideo) {
        String key = getKeyStr(adPosition, adContent);
        localRewardvideoMap.put(key, rewardvideo);
        String strMap = localRewardvideoMap.toString();
        ADUtils.showLog("=====addLocalRewardvideo key:" + key + " end data:" + strMap);
    }

    public void addLocalSplash(String adPosition, String adContent, ISplash splash) {
        String key = getKeyStr(adPosition, adContent);
        localSplashMap.put(key, splash);
    }

    public void clearlocalRewardvideoMap() {
        localRewardvideoMap.clear();
    }

    /**
     * 删除无效的广告数据
     */
    public void deleteExpireAD(Map<String, Object> map) {
        // Expects map.get("source") to be an ArrayList of maps holding "position" and "contentID";
        // each pair is dropped from the reward video cache. Without a "source" key nothing
        // happens.
        if (map.containsKey(MK_SOURCE)) {
            ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) map.get(MK_SOURCE);
            int size = list.size();
            for (int i = 0; i < size; i++) {
                Map<String, Object> data = list.get(i);
                String adPosition = (String) data.get("position");
                String adContent = (String) data.get("contentID");
                onShowRemoveLocalRewardvideo(adPosition, adContent);
            }
        }
    }

    public String getKeyStr(String adPosition, String adContent) {
        // Example: position "home" and content "12" give "home-12"; null parts become "null".
        // Position "a-b" with content "c" gives the same key as "a" with "b-c".
        return adPosition + "-" + adContent;
    }

    public IRewardvideo getLocalRewardvideoByKey(String adPosition, String adContent) {
        String key = getKeyStr(adPosition, adContent);
        return localRewardvideoMap.get(key);
    }

    public ISplash getLocalSplashByKey(String adPosition, String adContent) {
        String key = getKeyStr(adPosition, adContent);
        ISplash splash = localSplashMap.get(key);
        // Only a loaded splash (STATUS_LOAD_SUCCESS) is returned; any other cached entry is
        // removed, so the caller builds and loads a new one.
        if (splash != null && ADUtils.STATUS_LOAD_SUCCESS == splash.getLoadState()) {
            return splash;
        } else {
            localSplashMap.remove(key);
        }
        return null;
    }

    public IRewardvideo getRewardvideo(Activity activity, String adContent, String adPosition, String ADplatform, Promise promise, String transactionID) {
        ADUtils.showLog("====getRewardvideo() : adContent:" + adContent + " adPosition:" + adPosition + " ADplatform:" + ADplatform);
        // An empty or null platform rejects at once; loadRewardvideo passes adPlatform + "", so a
        // null platform arrives as "null", skips this check and is rejected further down as an
        // unknown platform.
        if (TextUtils.isEmpty(ADplatform)) {
            promise.reject(ADCodeErrorUtils.SHM_CONFIG_CODE_ERROR, "adContent，ADplatform不可为空");
            return null; //ADplatform 配置无效
        }
        // A cached video is returned whatever its load state, and no new instance is built for
        // that key.
        IRewardvideo currentRewardvideo = getLocalRewardvideoByKey(adPosition, adContent);
        if (currentRewardvideo != null) {
            return currentRewardvideo;
        }
        if (ADplatform.equals("1")) {
            //头条
            SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
            // Null when no user ID has been stored in the package-named preferences.
            String userId = sharedPreferences.getString(MK_USER_ID, null);
            currentRewardvideo = new TTRewardvideo(activity, userId, adContent, adPosition, transactionID);
        } else if (ADplatform.equals("3")) {
            //优量汇
            currentRewardvideo = new TencentRewardvideo(activity, adContent, adPosition, transactionID);
        } else if (ADplatform.equals("6")) {
            // CPCRewardvideo takes position before content, the reverse of the other two
            // constructors.
            currentRewardvideo = new CPCRewardvideo(activity, adPosition, adContent, transactionID, factory);
        }
        // Only known platforms ("1", "3" and "6") produce an instance. Any other code rejects the
        // promise and returns null.
        if (currentRewardvideo != null) {
            addLocalRewardvideo(adPosition, adContent, currentRewardvideo);
        } else {
            promise.reject(ADCodeErrorUtils.SHM_CONFIG_CODE_ERROR, "ADplatform配置无效");
        }
        return currentRewardvideo;
    }

    public void goHomeRewardvideoError() {
        // Does nothing while a TTRewardvideo has not yet shown its ad; otherwise a completed video
        // resolves with its transaction ID and an unfinished one rejects, and the completion flag
        // is reset either way.
        if (!(currentShowRewardvideo instanceof TTRewardvideo) || ((TTRewardvideo) currentShowRewardvideo).isAdShowed()) {
            if (currentShowRewardvideo != null && currentShowPromise != null) {
                if (isVideoCompleted) {
                    currentShowPromise.resolve(currentShowRewardvideo.getTransactionID());
                } else {
                    currentShowPromise.reject(ADCodeErrorUtils.SHM_REWARD_AD_QUIT_APP, "用户退出应用，广告播放失败");
                }
            }
            isVideoCompleted = false;
        }
    }

    /**
     * 加载开屏广告
     **/
    public void loadAppStartSplashAd(final Activity activity) {
        // Reads the start-screen list cached by saveSplashAd. Without one no splash is built, and
        // showAppStartSplashAd hides the splash screen.
        ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) AppCacheManager.getData(KEY_AD_DATA);
        // No cached list (none saved, or cleared by an empty saveSplashAd) means no splash is
        // built here.
        if (list == null) {
            return;
        }
        String listStr = "开屏缓存数据  list" + list.toString();

        final ADSocketData adSocketData = new ADSocketData();
        final ADPostUtils adPostUtils = new ADPostUtils();
        // One ADSocketData and one ADPostUtils are refilled for each entry, so after the break
        // they hold the chosen entry. Every platform other than "4" is taken at once; a "4" entry
        // needs startTime < now < endTime in seconds. Example: start 1000, end 2000, now 1500
        // picks it; now 2500 skips it.
        for (int i = 0, size = list.size(); i < size; i++) {
            Map<String, Object> data = list.get(i);
            adSocketData.setData(data);
            adPostUtils.setADSocketData(adSocketData);

            // Seconds, to match startTime and endTime.
            Long currentDate = System.currentTimeMillis() / 1000;

            // 非"4"平台直接使用，"4"平台需在有效期内
            if (
                    !adSocketData.adPlatform.equals("4") ||
                            (adSocketData.startTime != null && adSocketData.endTime != null &&
                                    adSocketData.startTime.longValue() < currentDate && currentDate < adSocketData.endTime.longValue())) {
                String dataStr = "开屏缓存数据  data" + adSocketData.toString();

                break;
            }
            // Reached only when the last entry is also unusable, so the expiry error is queued and
            // no splash is built.
            if (i == size - 1) {
                adPostUtils.setErrorCode(ADCodeErrorUtils.SHM_AD_EXPIRED_ERROR);
                adPostUtils.setErrorMsg("开屏广告位过期");
                errorList.add(adPostUtils);
                return;
            }

        }
        // A null result for an unknown platform returns before any callbacks are set, leaving
        // showAppStartSplashAd to hide the splash screen and reject.
        appOpenSplash = getAppStartSplash(activity, adSocketData);
        if (appOpenSplash == null) {
            return;
        }

        // 数据统计 广告平台
        adCallBack.openSplashADPlatform(adSocketData.adPlatform);
        appOpenSplash.setLoadCallback(new ISplashLoadCallback() {
            // Reset in onStart, so the load time reported to adCallBack counts from the real start
            // of the load.
            public long beginLoadTime = System.currentTimeMillis();

            @Override
            public void onStart() {
                beginLoadTime = System.currentTimeMillis();
            }

            @Override
            public void onLoadSuccess(ISplash adView, boolean showAd) {
                // 数据统计 加载广告成功
                adCallBack.openSplashLoadSuccess(beginLoadTime);
                String showStr = "开屏加载成功，需要显示： " + showAd + "app是ready: " + appIsReady;
                // The ad is shown here only when the app is already ready and the splash dialog
                // exists; otherwise showAppStartSplashAd shows it later.
                if (showAd && appIsReady && SplashScreen.mSplashDialog != null) {
                    appOpenSplash.show(SplashScreen.splashAdLayout);
                }
            }

            @Override
            public void onError(final int code, final String message) {
                String msg = "出现加载错误，等待ready后关闭dialog，msg： " + message;

                String errorCode = ADCodeErrorUtils.getInstance().getSHMCodeError("" + code, code + "_" + message, adSocketData.adPlatform);
                adPostUtils.setErrorCode(errorCode);
                adPostUtils.setErrorMsg(code + "_" + message);

                // Once the app is ready the splash screen is hidden and the error sent now; before
                // that it is queued so showAppStartSplashAd sends it and hides the screen.
                if (appIsReady) {
                    SplashScreen.hide(activity);
                    adPostUtils.sendAdError();
                } else {
                    errorList.add(adPostUtils);
                }
                //数据统计
                adCallBack.openSplashLoadError(beginLoadTime);
            }

        });
        // Every ending path (time over, click, skip, show error) hides the splash screen and
        // reports the outcome through adPostUtils.
        appOpenSplash.setShowCallback(new ISplashShowCallback() {
            public long beginShowTime = System.currentTimeMillis();
            @Override
            public void onAdShow() {
                beginShowTime = System.currentTimeMillis();
                //上报广告展示
                adPostUtils.sendAdShow();
            }

            @Override
            public void onAdTimeOver() {
                // 数据统计 广告关闭
                adCallBack.openSplashTimeout(beginShowTime);
                SplashScreen.hide(activity);
                adPostUtils.sendAdClose();
            }

            @Override
            public void onAdClick(ISplash adView) {
                // 数据统计 广告点击
                adCallBack.openSplashClick(beginShowTime);
                SplashScreen.hide(activity);
                adPostUtils.sendAdClick();
                // A click also ends the splash, so a close is reported after the click.
                adPostUtils.sendAdClose();
            }

            @Override
            public void onAdSkip() {
                // 数据统计 广告跳过
                adCallBack.openSplashSkip(beginShowTime);
                SplashScreen.hide(activity);

                adPostUtils.sendAdSkip();
                adPostUtils.sendAdClose();
            }

            @Override
            public void onShowError(String errCode, String errorMsg) {
                SplashScreen.hide(activity);

                adPostUtils.sendAdError(errCode, errorMsg);
            }
        });
        // Both callbacks must be set before this call, since loading and showing report only
        // through them.
        appOpenSplash.loadAndShow();
    }

    /**
     * An already loaded video resolves at once with expireTime 0; otherwise load starts and the
     * LoadCallback settles the promise. Setting a new LoadCallback on a cached video hands its
     * result to this latest promise.
     */
    public void loadRewardvideo(Activity activity, Map<String, Object> map, Promise promise) {
        ADSocketData adSocketData = new ADSocketData(map);
        IRewardvideo currentRewardvideo = getRewardvideo(activity, adSocketData.adContent, adSocketData.adPosition, adSocketData.adPlatform + "", promise, adSocketData.transactionID);
        if (currentRewardvideo != null) {
            currentRewardvideo.setTimeout(adSocketData.timeout);
            currentRewardvideo.setRewardvideoLoadCallback(new LoadCallback(promise, adSocketData.adPosition, adSocketData.adContent));
            if (ADUtils.STATUS_LOAD_SUCCESS == currentRewardvideo.getLoadState()) {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putDouble("expireTime", 0);
                promise.resolve(writableMap);
            } else {
                currentRewardvideo.load();
            }
        }
    }


    public void loadSplash(Activity activity, Map<String, Object> map, Promise promise) {
        ADSocketData adSocketData = new ADSocketData(map);
        // Platforms "1" and "3" resolve at once with expireTime 0, and nothing is loaded or cached
        // for them.
        if ("1".equals(adSocketData.adPlatform) || "3".equals(adSocketData.adPlatform)) {
            WritableMap writableMap = Arguments.createMap();
            writableMap.putDouble("expireTime", 0);
            promise.resolve(writableMap);
            return;
        }
        ISplash splash = getLocalSplashByKey(adSocketData.adPosition, adSocketData.adContent);
        if (splash == null) {
            // getAppStartSplash returns null for an unknown platform, which rejects the promise.
            splash = getAppStartSplash(activity, adSocketData);
            if (splash == null) {
                promise.reject(ADCodeErrorUtils.SHM_CONFIG_CODE_ERROR, "ADplatform配置无效");
                return;
            }
            SplashLoadCallbackImp callback = new SplashLoadCallbackImp(activity, adSocketData, promise);
            splash.setLoadCallback(callback);
            splash.load();
            // The splash is cached before its load finishes; its load success marks it loaded (state
            // 2), and getLocalSplashByKey drops it while it is not.
            addLocalSplash(adSocketData.adPosition, adSocketData.adContent, splash);
        } else {
            // A cached splash passed the loaded check in getLocalSplashByKey, so it resolves
            // without loading again.
            WritableMap writableMap = Arguments.createMap();
            writableMap.putDouble("expireTime", 0);
            promise.resolve(writableMap);
        }
    }

    public void onErrorRemoveLocalRewardvideo(String adPosition, String adContent) {
        String key = getKeyStr(adPosition, adContent);
        // Only an entry that is not loaded is removed, so a loaded video survives a late load
        // error.
        if (localRewardvideoMap.get(key) != null) {
            if (localRewardvideoMap.get(key).getLoadState() != ADUtils.STATUS_LOAD_SUCCESS) {
                localRewardvideoMap.remove(key);
            }
        }
    }

    public void onRemoveLocalSplash(String adPosition, String adContent) {
        String key = getKeyStr(adPosition, adContent);
        if (localSplashMap.get(key) != null) {
            localSplashMap.remove(key);
        }
    }

    public void onShowRemoveLocalRewardvideo(String adPosition, String adContent) {
        String key = getKeyStr(adPosition, adContent);
        if (localRewardvideoMap.get(key) != null) {
            localRewardvideoMap.remove(key);
        }
    }

    /**
     * promise reject错误信息
     *
     * @param isloadback 仅供加载广告回调调用，加载回调失败，数据删除，要让js重新请求广告接口
     */
    public void rewardvideoError(int code, String message, String adPlatform, Promise promise, String adPosition, String adContent, boolean isloadback) {

        // isloadback is true only from LoadCallback, so a failed load drops its cache entry and
        // the next request builds a new video. When getSHMCodeError returns null the promise is
        // left unsettled.
        String errorCode = ADCodeErrorUtils.getInstance().getSHMCodeError(Integer.toString(code), message, adPlatform);
        if (isloadback) {
            onErrorRemoveLocalRewardvideo(adPosition, adContent);
        }
        if (errorCode != null) {
            promise.reject(errorCode, code + "_" + message);
        }
    }

    /*缓存js开屏数据*/
    public void saveSplashAd(ReadableArray map) {
        // Null or empty input clears the cached list, so the next loadAppStartSplashAd returns
        // without building a splash.
        if (map == null || map.size() == 0) {
            AppCacheManager.removeData(KEY_AD_DATA);
            return;
        }
        String data = "获取服务器开屏信息:  " + map.toString();
        // Stored as an ArrayList, the type loadAppStartSplashAd casts it back to.
        AppCacheManager.cacheData(KEY_AD_DATA, map.toArrayList());
    }


    public void showAppStartSplashAd(final Activity activity, boolean isLogin, final Promise promise) {
        // Set first so load callbacks that fire after this show or report errors directly instead
        // of waiting.
        appIsReady = true;
        // Checks run in order: queued errors, no splash built, user not logged in; each hides the
        // splash screen and rejects a non-null promise.
        if (errorList.size() > 0) {
            for (ADPostUtils errorObj : errorList) {
                errorObj.sendAdError();
            }
            errorList.clear();
            //开屏加载失败
            SplashScreen.hide(activity);
            if (promise != null) {
                promise.reject("-1", "开屏广告加载失败");
            }
            return;

        }
        if (appOpenSplash == null) {
            SplashScreen.hide(activity);
            if (promise != null) {
                promise.reject("-1", "没有缓存对开屏广告");
            }
            return;
        }
        if (!isLogin) {
            SplashScreen.hide(activity);
            if (promise != null) {
                promise.reject("-1", "用户没有登录");
            }
            return;
        }
        // Showing runs on the UI thread; the promise resolves as soon as show is called, not when
        // the ad ends.
        activity.runOnUiThread(() -> {
            if (SplashScreen.mSplashDialog != null) {
                appOpenSplash.show(SplashScreen.splashAdLayout);
                if (promise != null) {
                    promise.resolve("");
                }
            } else {
                if (promise != null) {
                    promise.reject("-1", "Dialog还没初始化");
                }
            }
        });
    }

    public void showInterstitial(final Activity activity, Map<String, Object> map, final Promise promise) {
        // Uses the ADSocketData constructor that also takes 500, 500 and 5000L.
        ADSocketData adSocketData = new ADSocketData(map, 500, 500, 5000L);
        ADUtils.showLog("*************showInterstitial adContent:" + adSocketData.adContent + " adPosition:" + adSocketData.adPosition + " adPlatform:" + adSocketData.adPlatform + " adWidth:" + adSocketData.adWidth + " adHeight:" + adSocketData.adHeight);
        // Only platform "1" is handled. Any other platform rejects the promise.
        if (("" + adSocketData.adPlatform).equals("1")) {
            IInteraction interaction = new TTAdInteraction(activity, adSocketData.adContent, adSocketData.adPosition, adSocketData.adWidth, adSocketData.adHeight);
            interaction.setTimeout(adSocketData.timeout);
            interaction.setLoadCallback(new InteractionLoadCallback(promise, adSocketData));
            interaction.setShowCallback(new IntercationShowCallback(promise, adSocketData));
            interaction.show();
        } else {
            promise.reject(ADCodeErrorUtils.SHM_CONFIG_CODE_ERROR, "ADplatform配置无效");
        }
    }

    /**
     * Ties one load to its promise and cache key; a load error removes the entry only if it never
     * loaded.
     */
    public class LoadCallback implements ILoadCallback {
        private Promise promise = null;
        private String adPosition;
        private String adContent;

        public LoadCallback(Promise promise, String adPosition, String adContent) {
            this.promise = promise;
            this.adPosition = adPosition;
            this.adContent = adContent;
        }

        @Override
        public void onLoadError(int code, String message, String adPlatform) {
            ADUtils.showErrorLog("=====onLoadError adPosition:" + adPosition + "message" + message);
            rewardvideoError(code, message, adPlatform, promise, adPosition, adContent, true);
        }

        @Override
        public void onLoadStart() {
            ADUtils.showLog("=====onLoadStart adPosition:" + adPosition);
        }

        @Override
        public void onLoadSuccess(long expireTime) {
            WritableMap writableMap = Arguments.createMap();
            // A positive expiry is passed on; zero or less resolves with an empty map, e.g.
            // expireTime 0 gives {}.
            if (expireTime > 0) {
                writableMap.putDouble("expireTime", expireTime);
            }
            promise.resolve(writableMap);
        }
    }


    /**
     * Settles the show promise and reports clicks, shows and closes through its own ADPostUtils
     * built from the same ADSocketData.
     */
    public class RewardvideoShowCallback implements IRewardvideoShowCallback {
        private Promise promise;
        private ADSocketData adSocketData;
        private ADPostUtils adPostUtils;
        private Activity activity;

        public RewardvideoShowCallback(Activity activity, Promise promise, ADSocketData adSocketData) {
            this.promise = promise;
            this.adSocketData = adSocketData;
            this.adPostUtils = new ADPostUtils(adSocketData);
            this.activity = activity;
        }

        @Override
        public void onAdClick() {
            ADUtils.showLog("====onAdClick()");
            adPostUtils.sendAdClick();

        }

        @Override
        public void onAdClose(String transactionID, boolean isSkip) {
            // Three outcomes: completed resolves with the transaction ID; unfinished and not
            // skipped only reports the close and returns, leaving the promise, the current fields
            // and the flag as they are; unfinished and skipped rejects.
            if (isVideoCompleted) {
                promise.resolve(transactionID);
            } else {
                if (!isSkip) {
                    adPostUtils.sendAdClose();
                    return;
                }
                promise.reject(ADCodeErrorUtils.SHM_REWARD_AD_NOT_COMPLETED, "视频未播放完成关闭");
            }
            currentShowRewardvideo = null;
            currentShowPromise = null;
            isVideoCompleted = false;

            adPostUtils.sendAdClose();
        }

        @Override
        public void onAdShow() {
            ADUtils.showLog("====onAdShow()");
            adPostUtils.sendLoadSucess();
        }

        @Override
        public void onError(int code, String message, String adPlatform) {
            // The current fields are cleared first; false is passed because showRewardvideo
            // already removed this video from the cache.
            currentShowRewardvideo = null;
            currentShowPromise = null;
            rewardvideoError(code, message, adPlatform, promise, this.adSocketData.adPosition, this.adSocketData.adContent, false);
        }

        @Override
        public void onVideoComplete(String adPlatform) {
            ADUtils.showLog("====onVideoComplete() adPlatform:" + adPlatform + " adPosition:" + adSocketData.adPosition);
            // Read by onAdClose and goHomeRewardvideoError to decide between resolve and reject.
            isVideoCompleted = true;

        }
    }

    /**
     * Synchronized on the instance, so two shows cannot pick the same cached video at once.
     */
    public synchronized void showRewardvideo(final Activity activity, Map<String, Object> map, final Promise promise) {
        ADSocketData adSocketData = new ADSocketData(map);
        ADUtils.showErrorLog(">>>>>>>>>>>showRewardvideo() adPosition:" + adSocketData.adPosition + " adPlatform:" + adSocketData.adPlatform + "adContent:" + adSocketData.adContent);
        IRewardvideo currentRewardvideo = getLocalRewardvideoByKey(adSocketData.adPosition, adSocketData.adContent);
        // The entry is removed before its state is checked, so each loaded video is shown at most
        // once and a new load is needed for the next show; an unloaded entry is dropped as well.
        onShowRemoveLocalRewardvideo(adSocketData.adPosition, adSocketData.adContent);
        // The outcomes are a loaded video shown, a cached video not loaded, or nothing cached, and
        // the last two reject with SHM_OTHER_CODE_ERROR.
        if (currentRewardvideo != null && currentRewardvideo.getLoadState() == ADUtils.STATUS_LOAD_SUCCESS) {
            this.currentShowRewardvideo = currentRewardvideo;
            this.currentShowPromise = promise;
            currentRewardvideo.setRewardvideoShowCallback(new RewardvideoShowCallback(activity, promise, adSocketData));
            currentRewardvideo.show();
        } else if (currentRewardvideo != null && currentRewardvideo.getLoadState() != ADUtils.STATUS_LOAD_SUCCESS) {
            ADUtils.showErrorLog(">>>>>>>>>>>showRewardvideo() 本地广告数据状态异常");
            promise.reject(ADCodeErrorUtils.SHM_OTHER_CODE_ERROR, "本地广告数据状态异常");
        } else {
            ADUtils.showErrorLog(">>>>>>>>>>>showRewardvideo() 本地广告数据丢失");
            promise.reject(ADCodeErrorUtils.SHM_OTHER_CODE_ERROR, "本地广告数据丢失");
        }
    }


    /**
     * 主动调起开屏广告
     */
    public void showSplashAd(Activity activity, Map<String, Object> map, Promise promise) {
        // A loaded cached splash is removed from the cache and shown through SplashAdScreen;
        // otherwise a new one is built, loaded and shown in one step.
        ADSocketData adSocketData = new ADSocketData(map);
        ISplash splash = getLocalSplashByKey(adSocketData.adPosition, adSocketData.adContent);
        if (splash == null) {
            // As in loadSplash, a null result from an unknown platform rejects the promise.
            splash = getAppStartSplash(activity, adSocketData);
            if (splash == null) {
                promise.reject(ADCodeErrorUtils.SHM_CONFIG_CODE_ERROR, "ADplatform配置无效");
                return;
            }
            splash.setLoadCallback(new SplashLoadCallbackImp(activity, adSocketData, promise));
            splash.setShowCallback(new SplashShowCallbackImp(activity, adSocketData, promise));
            splash.loadAndShow();
        } else {
            onRemoveLocalSplash(adSocketData.adPosition, adSocketData.adContent);
            splash.setShowCallback(new SplashShowCallbackImp(activity, adSocketData, promise));
            SplashAdScreen.show(activity, splash);
        }
    }

    /**
     * Always removes the cached splash for this key; the promise is rejected only when the code
     * maps to an error code and the promise is not null.
     */
    public void splashError(int code, String message, String adPlatform, Promise promise, String adPosition, String adContent) {
        ADUtils.showErrorLog("*************splashError onError message:" + code + "_" + message + " adPlatform:" + adPlatform + " adPosition:" + adPosition);

        String errorCode = ADCodeErrorUtils.getInstance().getSHMCodeError(Integer.toString(code), message, adPlatform);
        onRemoveLocalSplash(adPosition, adContent);
        if (errorCode != null && promise != null) {
            promise.reject(errorCode, code + "_" + message);
        }
    }

}
