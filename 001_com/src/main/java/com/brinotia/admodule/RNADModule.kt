/*
 * Exposes ad operations to React Native JavaScript under the module name SHMADModule, and lets
 * native code send ad events back to JavaScript. Each bridge method turns the incoming ReadableMap
 * into a HashMap. It hands that map, the current activity and the caller's promise to a manager
 * chosen by an integer type, and that manager settles the promise. Construction stores the module
 * in a static field and registers the CPC receiver. The handle methods use the React context to
 * emit device events to JavaScript.
 */
package com.brinotia.admodule

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.brinotia.admodule.drawvideo.NativeDrawAdUtil
import com.brinotia.admodule.fullfcreen.FullScreenManager
import com.brinotia.admodule.installplay.CPCManager
import com.brinotia.admodule.installplay.XWManager
import com.brinotia.admodule.splash.SplashScreen

public class RNADModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    /**
     * Native code reaches the bridge through this static field to call the handle methods. Each
     * construction overwrites it, and reading it before any module exists throws
     * UninitializedPropertyAccessException.
     */
    companion object {
        @Volatile
        lateinit var instance: RNADModule
    }

    init {
        instance = this
        // Registration runs once per module construction, so a recreated module registers again.
        CPCManager.getInstance().registerCPCReceiver(reactApplicationContext);
    }

    /**
     * JavaScript looks the module up by this string, not by the class name.
     */
    override fun getName(): String {
        return "SHMADModule"
    }

    @ReactMethod
    fun preloadAd(type: Int, data: ReadableMap, promise: Promise?) {
        // Every bridge method returns early when ADManager has no instance, and the promise is
        // left untouched.
        if (ADManager.getInstance() == null) return
        val adData = data.toHashMap()
        // Type 5 calls loadSplash, 2 calls loadRewardvideo, 6 calls the full-screen preload and 8
        // calls the CPC preload. Any other value, including 3, matches no branch, and nothing is
        // called.
        when(type){
            5->{
                ADManager.getInstance().loadSplash(currentActivity,adData,promise)
            }
            2->{
                ADManager.getInstance().loadRewardvideo(currentActivity,adData,promise)
            }
            6->{
                FullScreenManager.getInstance().preloadFullSreenAd(currentActivity,adData,promise)
            }
            8->{
                CPCManager.getInstance().preloadInstallPlayAD(adData,promise)
            }
        }
    }

    @ReactMethod
    fun showAd(type: Int, data: ReadableMap, promise: Promise?) {
        if (ADManager.getInstance() == null) return
        val adData = data.toHashMap()
        // This routing differs from preloadAd: type 3 is handled here with showInterstitial.
        when(type){
            5->{
                ADManager.getInstance().showSplashAd(currentActivity,adData,promise)
            }
            3->{
                ADManager.getInstance().showInterstitial(currentActivity,adData,promise)
            }
            2->{
                ADManager.getInstance().showRewardvideo(currentActivity,adData,promise)
            }
            6->{
                FullScreenManager.getInstance().showFullSreenAd(currentActivity,adData,promise)
            }
            8->{
                // For type 8 the platform string is read from the map through ADSocketData. "6"
                // goes to CPCManager and "7" goes to XWManager together with ADManager.oaid. Any
                // other string calls nothing.
                val adSocketData = ADSocketData(adData)
                when(adSocketData.adPlatform){
                    "6"->{
                        CPCManager.getInstance().watchCPCAd(currentActivity,adData,promise)
                    }
                    "7"->{
                        XWManager.getInstance().watchXWAd(currentActivity,ADManager.oaid,adData,promise)
                    }
                }
            }
        }
    }

    @ReactMethod
    fun saveSplashAd(data: ReadableArray?) {
        if (ADManager.getInstance() == null) return
        // The array is passed on as received and may be null.
        ADManager.getInstance().saveSplashAd(data)
    }

    /**
     *删除过期的奖励视频广告
     */
    @ReactMethod
    fun removeExpireRewardAd(data: ReadableMap) {
        if (ADManager.getInstance() == null) return
        val adData = data.toHashMap()
        ADManager.getInstance().deleteExpireAD(adData)
    }

    /**
     *下载并缓存feed流广告
     */
    @ReactMethod
    fun preloadDrawAd(data: ReadableMap) {
        if (ADManager.getInstance() == null) return
        val adData = data.toHashMap()
        // Nothing reports back to JavaScript here, because this call takes no promise.
        NativeDrawAdUtil.getInstance().getAdSource(currentActivity,adData)
    }

    /**
     *删除feed流广告缓存
     */
    @ReactMethod
    fun removeDrawAdCache() {
        if (ADManager.getInstance() == null) return
        NativeDrawAdUtil.getInstance().clearCacheIndex()
    }

    @ReactMethod
    fun showSplashAd(isLogin: Boolean, promise: Promise?) {
        // When ADManager is missing, the splash screen is only hidden. When the show call throws,
        // the splash screen is hidden and the promise is rejected with code "-1" and the exception
        // message.
        if (ADManager.getInstance() != null) {
            try {
                ADManager.getInstance().showAppStartSplashAd(currentActivity, isLogin,promise)
            } catch (e: Exception) {
                SplashScreen.hide(currentActivity)
                promise?.reject("-1", e.message)
            }
        } else {
            SplashScreen.hide(currentActivity)
        }
    }

    fun handleGetSplashAd(){
        // The event carries a null payload, so listeners get no data with getSplashAd.
        reactApplicationContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                .emit("getSplashAd", null);
    }

    fun handleSendEvent(data: Map<String, Any>?){
        // Arguments.makeNativeMap converts the Kotlin map into a bridge map before sendAdEvent is
        // emitted.
        reactApplicationContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                .emit("sendAdEvent", Arguments.makeNativeMap(data));
    }

    fun handleQTTCPCTaskComplete(data: Map<String, Any>?){
        reactApplicationContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                .emit("QTTCPCTaskComplete", Arguments.makeNativeMap(data));
    }

}
