package com.elvenor.advlib.core;

import android.os.Bundle;

/**
 * One ad as the library hands it on: its data, or the error that kept it from loading.
 */
public class ICliBundle {

    /** Why the ad could not be had; null when it was. */
    public String lastError;

    /**
     * The ad's data: "draw_command" (how it is drawn; SELF_DRAW when absent), "title" and
     * "image_url".
     */
    public Bundle tbundle = new Bundle();
}
