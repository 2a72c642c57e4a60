/*
 * Drives a WebView created through the React Native bridge and checks its "czb" JavaScript
 * interface in order: a Referer header set from the page comes back to JS as a CZBReferer event,
 * startNavigate opens a geo map intent, and an SSL error makes the client cancel the load.
 */
package com.reactnativecommunity.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.facebook.react.uimanager.UIManagerModule;
import com.jaltetro.shihuimiao.JsSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SHMWebViewManagerTest {

    @Test
    public void pagesReachJsAndNavigationAndBadCertificatesStopTheLoad() throws Exception {
        JsSide js = new JsSide();
        // Arguments are view tag 2, the view class, root tag 1 and empty props; tag 2 is what
        // resolveView looks up below.
        js.call("UIManager", "createView", "[2, \"RNCWebView\", 1, {}]");
        WebView webView = (WebView) js.host.getCurrentReactContext().getNativeModule(UIManagerModule.class).resolveView(2);
        SHMWebViewManager.NavigationJsObject czb =
                (SHMWebViewManager.NavigationJsObject) shadowOf(webView).getJavascriptInterface("czb");

        czb.setExtraInfoHead("Referer", "http://127.0.0.1/station");
        assertEquals("http://127.0.0.1/station", js.await("CZBReferer").get("data"));

        czb.startNavigate("30.1", "120.1", "30.25", "120.15");
        Intent navigation = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        // Only the last pair, the destination, appears in the URI, both as the location and as the
        // query.
        assertEquals("geo:30.25,120.15?q=30.25,120.15", navigation.getDataString());

        // A one-element array lets the anonymous handler record the cancel call.
        boolean[] cancelled = new boolean[1];
        webView.getWebViewClient().onReceivedSslError(webView, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
    }
}
