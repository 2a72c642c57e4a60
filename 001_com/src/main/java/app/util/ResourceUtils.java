/*
 * Static shortcuts to the resources of MainApplication.instance for colors, dimensions, drawables,
 * strings, string arrays and resource URIs, plus conversions of dimensions to dp and sp.
 */
package app.util;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.ArrayRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.jaltetro.shihuimiao.MainApplication;

/**
 * 资源通用工具类
 */
public class ResourceUtils {

    /**
     * Read once when the class loads. MainApplication.instance must therefore be set before first
     * use, and later density changes are not seen.
     */
    private static final float density = MainApplication.instance.getResources().getDisplayMetrics().density;
    private static final float scaledDensity = MainApplication.instance.getResources().getDisplayMetrics().scaledDensity;

    public static int getColor(@ColorRes int color) {
        return MainApplication.instance.getResources().getColor(color);
    }

    public static float getDimension(@DimenRes int dimen) {
        return MainApplication.instance.getResources().getDimension(dimen);
    }

    public static float dimenToDp(@DimenRes int dimen) {
        // Pixels divided by density; for example, a 48px dimension at density 3.0 gives 16.
        return  getDimension(dimen) / density;
    }

    public static int getDimensionPixelSize(@DimenRes int dimen) {
        return MainApplication.instance.getResources().getDimensionPixelSize(dimen);
    }

    public static float dimenToSp(@DimenRes int dimen) {
        // Uses scaledDensity, which includes the user's font scale, so the result follows
        // text-size settings.
        return  getDimension(dimen) / scaledDensity;
    }

    public static Drawable getDrawable(@DrawableRes int drawable){
        return ContextCompat.getDrawable(MainApplication.instance, drawable);
    }

    public static String getString(@StringRes int string) {
        return MainApplication.instance.getResources().getString(string);
    }

    public static android.content.res.Resources getResources(){
        return MainApplication.instance.getResources();
    }

    public static String[] getStringArray(@ArrayRes int string)
    {
        return MainApplication.instance.getResources().getStringArray(string);
    }

    public static Uri getResourceUri(int resourceID) {
        Resources resources = MainApplication.instance.getResources();
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                + "://" + resources.getResourcePackageName(resourceID)
                + '/' + resources.getResourceTypeName(resourceID)
                + '/' + resources.getResourceEntryName(resourceID)
        );
    }
    public static String getFormattedString(@StringRes int id, Object... args) {
        // String.format uses the default locale when it formats the arguments.
        return String.format(getString(id), args);
    }
}
