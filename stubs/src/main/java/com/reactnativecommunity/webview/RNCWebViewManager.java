// Stand-in for react-native-webview (built on React Native, which can't run here): the view
// manager of JS's WebView, a platform WebView with JavaScript on and its own WebViewClient.
package com.reactnativecommunity.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

public class RNCWebViewManager extends SimpleViewManager<WebView> {

    @Override
    public String getName() {
        return "RNCWebView";
    }

    @Override
    protected WebView createViewInstance(ThemedReactContext reactContext) {
        WebView webView = new WebView(reactContext);
        // A plain WebView, unlike the library's own RNCWebView subclass.
        webView.getSettings().setJavaScriptEnabled(true);
        return webView;
    }

    @Override
    protected void addEventEmitters(ThemedReactContext reactContext, WebView view) {
        view.setWebViewClient(new RNCWebViewClient());
    }

    public static class RNCWebViewClient extends WebViewClient {
    }
}
