package app.init;

import android.content.Context;

import app.util.MiscUtils;

/**
 * Process-wide set-up that has to run before any other start-up work.
 */
public class AppHelper {

    /**
     * The app also runs in other processes (MagicService's): each of them needs its own WebView
     * data folder.
     */
    public static void init(Context context) {
        // Each process sets its own folder before anything in it can open a WebView.
        MiscUtils.initWebViewDataDir(context);
    }
}
