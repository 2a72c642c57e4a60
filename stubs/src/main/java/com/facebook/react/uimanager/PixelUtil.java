// Stand-in for React Native: turns density-independent pixels into the screen's pixels and back.
package com.facebook.react.uimanager;

import android.content.res.Resources;
import android.util.TypedValue;

public class PixelUtil {

    public static float toPixelFromDIP(double value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) value, Resources.getSystem().getDisplayMetrics());
    }

    public static float toDIPFromPixel(float value) {
        return value / Resources.getSystem().getDisplayMetrics().density;
    }
}
