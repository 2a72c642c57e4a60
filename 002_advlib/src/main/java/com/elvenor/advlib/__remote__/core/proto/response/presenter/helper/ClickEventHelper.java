package com.elvenor.advlib.__remote__.core.proto.response.presenter.helper;

import android.view.View;

public class ClickEventHelper {

    /**
     * Where the ad was clicked: the clicked view's place on screen and size, "x,y,width,height".
     */
    public static String getClickEvent(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // For example, a 300x50 view at (10, 20) gives "10,20,300,50".
        return location[0] + "," + location[1] + "," + view.getWidth() + "," + view.getHeight();
    }
}
