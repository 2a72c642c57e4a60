/*
 * Exposes widget actions to React Native JavaScript and emits widget events back to it.
 * getWidgetAddInBackground replays a stored widgetAdded flag as a WidgetAdded event.
 * requestAppWidget asks the launcher to pin CalendarAppWidgetProvider with a PendingIntent aimed
 * at WidgetAddReceiver. Because init stores each new module in instance, that receiver emits
 * through the latest module via sendSucceeded.
 */
package com.jaltetro.shihuimiao.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import app.util.DebugLogger
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.modules.core.DeviceEventManagerModule

class WidgetModule(reactContext: ReactApplicationContext?) : ReactContextBaseJavaModule(reactContext) {
    companion object {
        /**
         * The most recently constructed module; null before any construction.
         */
        @Volatile
        var instance: WidgetModule? = null
    }

    init {
        instance = this
    }

    /**
     * JavaScript looks the module up under this name, so renaming it breaks the NativeModules
     * lookup.
     */
    override fun getName(): String {
        return "WidgetModule"
    }

    @ReactMethod
    fun getWidgetAddInBackground() {
        val prefs = reactApplicationContext.getSharedPreferences(
                reactApplicationContext.packageName,
                Context.MODE_PRIVATE)
        // Reads the same package-named preferences file that HttpCallManager uses; a missing key
        // counts as not added.
        val widgetAdd = prefs.getBoolean("widgetAdded", false)
        if (widgetAdd) {
            sendSucceeded()
        }
        DebugLogger.log("getWidgetAddInBackground $widgetAdd", "widget")
    }

    @ReactMethod
    fun requestAppWidget() {
        // Below Android 8.0 pinning is unavailable, so the call does nothing and no event follows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // currentActivity must be non-null both here and inside the UI-thread block, or the !!
            // throws.
            currentActivity!!.runOnUiThread {
                val activity = currentActivity!!
                val appWidgetManager = activity.getSystemService(
                    AppWidgetManager::class.java)
                val myProvider = ComponentName(currentActivity!!, CalendarAppWidgetProvider::class.java)

                // When the launcher cannot pin, nothing happens and JavaScript gets no reply.
                if (appWidgetManager.isRequestPinAppWidgetSupported) {
                    // Broadcast to WidgetAddReceiver once the user allowed the widget to be pinned.
                    val pinnedWidgetCallbackIntent = Intent(
                            currentActivity, WidgetAddReceiver::class.java)

                    // Request code 0 combined with FLAG_UPDATE_CURRENT reuses a single
                    // PendingIntent for every request; it is mutable (as targetSdk 31+ must say) so
                    // the launcher can add the widget id.
                    val successCallback = PendingIntent.getBroadcast(
                            currentActivity, 0, pinnedWidgetCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)

                    // The null extras leave the provider's default options; this call returns
                    // before the user decides.
                    appWidgetManager.requestPinAppWidget(myProvider, null, successCallback)
                }
            }
        }
    }

    fun sendRemoved() {
        reactApplicationContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                .emit("WidgetRemoved", null)
    }

    fun sendSucceeded() {
        reactApplicationContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                .emit("WidgetAdded", null)
    }
}
