/*
 * Computes the pixel box for an interstitial: 80% of the screen in each direction, shrunk to the
 * requested aspect ratio and centred, plus a pixels-to-dp helper.
 */
package com.brinotia.admodule.interstitial;

import android.app.Activity;
import android.util.DisplayMetrics;

public class InteractionSize {

    private float screenWidth = 0;
    private float screenHeight = 0;
    private float widthProportion=0.8f;
    private float heightProportion=0.8f;

    private void initScreenSize(Activity activity) {
        // The screen size is read once per instance; both fields still at zero means it has not
        // been read.
        if (screenWidth == 0 && screenHeight == 0) {
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }
    }

    public static int px2dip(Activity context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 301 px at density 2.0 gives 150.5 + 0.5,
        // which becomes 151.
        return (int) (pxValue / scale + 0.5f);
    }

    public SVRect getInteractionSize(Activity activity, float width, float height) {
        initScreenSize(activity);
        return new SVRect(0,0,screenWidth*widthProportion,screenHeight*heightProportion).getRectWithAspectRatio(width,height);
    }

}
