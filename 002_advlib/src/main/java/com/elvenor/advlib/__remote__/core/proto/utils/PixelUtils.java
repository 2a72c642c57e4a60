/*
 * Converts density-independent pixels to whole screen pixels.
 */
package com.elvenor.advlib.__remote__.core.proto.utils;

import android.content.Context;

public class PixelUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds to nearest: 10dp at density 2.75 is 27.5, giving 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
