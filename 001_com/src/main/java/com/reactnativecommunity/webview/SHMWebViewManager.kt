/*
 * Extends the community WebView manager with two changes. Each new web view gets a client that
 * cancels loads on SSL errors. Each view also gets a script object named czb that page JavaScript
 * can call to emit React Native events or start navigation.
 */
package com.reactnativecommunity.webview

import android.net.http.SslError
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebView
import app.shared.core.navigation.NavigationLauncher
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.react.uimanager.ThemedReactContext

class SHMWebViewManager : RNCWebViewManager() {
    class SslErrorWebViewClient : RNCWebViewManager.RNCWebViewClient() {
        /**
         * cancel aborts the load, and a null handler means nothing is done.
         */
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {

            // Refuse to load pages with SSL certificate errors
            handler?.cancel()
        }
    }

    public override fun addEventEmitters(reactContext: ThemedReactContext, view: WebView) {
        // The client is replaced with the SSL-refusing client on each view.
        view.webViewClient = SslErrorWebViewClient()
    }

    /**
     * Reassigned for every created view, so this field holds only the latest view's object.
     */
    private lateinit var mCZBNavigationJsObject: NavigationJsObject

    public override fun createViewInstance(reactContext: ThemedReactContext): WebView {
        val webView = super.createViewInstance(reactContext)

        mCZBNavigationJsObject = NavigationJsObject(reactContext)
        // Page script reaches this object as window.czb, and only methods annotated
        // @JavascriptInterface are callable.
        webView.addJavascriptInterface(mCZBNavigationJsObject, "czb")

        return webView
    }

    class NavigationJsObject(reactContext: ReactContext) {
        private var context = reactContext

        fun getContext() = context

        fun setContext(mContext: ReactContext) {
            context = mContext
        }

        private fun sendReferer(reactContext: ReactContext, data: String) {
            val map = Arguments.createMap()
            map.putString("data", data)
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                .emit("CZBReferer", map)
        }

        @JavascriptInterface
        fun setExtraInfoHead(key: String, value: String) {
            sendReferer(context, value)
        }

        @JavascriptInterface
        fun startNavigate(
            startLat: String,
            startLng: String,
            endLat: String,
            endLng: String
        ) {
            // Only the destination coordinates are passed on, and the start coordinates are
            // unused.
            NavigationLauncher(context).navigateTo(endLat, endLng)
        }

    }
}
