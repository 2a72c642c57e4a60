package com.brinotia.admodule.installplay;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The video player that CPCRewardvideo gives the advlib for its reward videos: the same qukan player
 * as LotAdVideoView, under its own tag.
 */
public class AdVideoView extends LotAdVideoView {

    public static String TAG = "AdVideoView";

    /**
     * There is only the context constructor, so the view is made in code, not inflated from XML.
     */
    public AdVideoView(@NonNull Context context) {
        super(context);
    }
}
