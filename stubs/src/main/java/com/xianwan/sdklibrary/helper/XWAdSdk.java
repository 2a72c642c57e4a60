// Stand-in for the Xianwan offer-wall SDK: its entry point.
package com.xianwan.sdklibrary.helper;

import android.app.Application;

public class XWAdSdk {
    /**
     * Does nothing here; the SDK sets itself up.
     */
    public static void init(Application application, String appId, String appSecret) {
    }

    public static void showLOG(boolean show) {
    }
}
