package com.elvenor.advlib.ui.front;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The library's in-app page: it shows the web page whose URL it is started with (as the Intent's
 * action).
 */
public class ADBrowser extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // The URL is read from the Intent's action, not its data.
        webView.loadUrl(getIntent().getAction());
    }

    /**
     * An inner link aiclkdp://nsdk_innerlink/ACTIVITY_CLASS//PAYLOAD opens the library's Activity
     * that it names, with the link as the Intent's data.
     */
    public static Intent getAiclkDpIntent(Context context, String url) {
        Uri uri = Uri.parse(url);
        return new Intent(Intent.ACTION_VIEW, uri).setClassName(context, uri.getPathSegments().get(0));
    }
}
