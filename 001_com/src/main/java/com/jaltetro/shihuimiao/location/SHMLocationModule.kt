/*
 * Gives React Native JavaScript access to the AMap location client under the name
 * SHMLocationModule. The client is created lazily on the first start call and is reused until
 * destroyLocation drops it. Every result reaches the shared listener, which converts the
 * coordinates and emits them as a JSON string on SHMLocationChanged. The isContinuous flag decides
 * whether the listener stops the client after a result.
 */
package com.jaltetro.shihuimiao.location

import app.shared.core.coordinate.CoordinateConverter
import app.util.DebugLogger
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.common.MapBuilder
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.brinotia.apm.utils.JsonUtils

public class SHMLocationModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    var mContext: ReactApplicationContext? = null
    var mLocationClient: AMapLocationClient? = null
    var mLocationOption: AMapLocationClientOption? = null

    init {
        mContext = reactContext
    }

    /**
     * The client, listener and option are set up only when no client exists. After destroyLocation
     * nulls the client, the next start call builds a fresh one with a fresh option.
     */
    private fun checkInit() {
        if (null == mLocationClient) {
            DebugLogger.log("AMapLocation", "init")
            mLocationClient = AMapLocationClient(mContext)
            mLocationClient!!.setLocationListener(mLocationListener)
            mLocationOption = initOption()
            mLocationClient!!.setLocationOption(mLocationOption)
        }
    }

    override fun getName(): String {
        return "SHMLocationModule"
    }

    @ReactMethod
    fun getCurrentLocation() {
        // isContinuous is not reset here, so a continuous session keeps running after this call.
        checkInit()
        mLocationClient!!.startLocation()
    }

    @ReactMethod
    fun destroyLocation() {
        mLocationClient!!.onDestroy()
        mLocationClient = null
    }

    @Volatile
    private var isContinuous = false
    @ReactMethod
    fun startContinuousLocation(interval: Int) {
        checkInit()

        // A positive interval mutates the shared option in place, so startContinuousLocation(2000)
        // leaves 2000 ms in effect for later calls. With zero or a negative value, the last
        // interval set is kept.
        isContinuous = true

        // 重新设置频率
        if (interval > 0) {
            // 设置定位间隔,单位毫秒
            mLocationClient!!.setLocationOption(mLocationOption!!.setInterval(interval.toLong()))
        }

        // 启动定位
        mLocationClient!!.startLocation()
    }

    @ReactMethod
    fun stopContinuousLocation() {
        isContinuous = false
        mLocationClient!!.stopLocation()
    }

    private fun handleLocationEvent(data: Any?) {
        reactApplicationContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit("SHMLocationChanged", JsonUtils.toJson(data))
    }

    /**
     * 初始化option
     */
    private fun initOption(): AMapLocationClientOption {
        val option = AMapLocationClientOption()
        option.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Transport)
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        // Once-location stays off, and single fixes come from the listener stopping the client
        // instead.
        option.setOnceLocation(false)
        option.setNeedAddress(true)
        return option
    }

    // 声明定位回调监听器
    var mLocationListener: AMapLocationListener = AMapLocationListener { location ->
        if (null != location) {
            // Any non-zero error code emits only {"error": "1"}, without coordinates.
            if (location.errorCode != 0) {
                val map: Map<String, Any?> = MapBuilder.of("error", "1")
                handleLocationEvent(map)
            } else {
                // The converter's result is read with latitude at index 0 and longitude at index
                // 1.
                val latLng = CoordinateConverter.convert(location.latitude, location.longitude)
                val map: MutableMap<String, Any?> = MapBuilder.of(
                    "longitude", latLng[1],
                    "latitude", latLng[0],
                    "city", location.city,
                    "cityAdcode", location.cityCode
                )
                handleLocationEvent(map)
            }
        }

        // This runs even for a null location, so a one-shot request stops after any callback.
        if (!isContinuous) {
            stopContinuousLocation()
        }
    }
}
