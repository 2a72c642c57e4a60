/*
 * Holds display metrics in public static fields that init fills from the application context's
 * DisplayMetrics, together with the status and navigation bar heights. Getters that find a zero
 * value call init with MainApplication.instance first, so the fields are filled on first use even
 * without an explicit init. Conversions between dp and px go through the cached density.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.jaltetro.shihuimiao.MainApplication;

import java.lang.reflect.Field;

public class ScreenUtils {

    public static int screenWidth = 0;
    public static int screenHeight;
    public static int shortSide;
    public static int longSide;
    public static float density;
    public static float scaledDensity;
    public static float xdpi;
    public static float ydpi;
    public static int densityDpi;

    public static int statusBarHeight;
    public static int navigationBarHeight;



    public static void init(Context context) {
        // A null context leaves every field as it was.
        if (context == null) {
            return;
        }
        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // For example, 1080x2340 gives shortSide 1080 and longSide 2340, and 2340x1080 in
        // landscape gives the same pair.
        shortSide = screenWidth > screenHeight ? screenHeight : screenWidth;
        longSide = screenWidth < screenHeight ? screenHeight : screenWidth;
        density = dm.density;
        scaledDensity = dm.scaledDensity;
        xdpi = dm.xdpi;
        ydpi = dm.ydpi;
        densityDpi = dm.densityDpi;

        statusBarHeight = getStatusBarHeight(context);
        navigationBarHeight = getNavigationBarHeight(context);
    }

    public static int dp2px(float dpValue) {
        // Adding 0.5 before truncating rounds positive values to the nearest integer: 10dp at
        // density 2.75 is 27.5, which becomes 28.
        return (int) (dpValue *getDensity() + 0.5f);
    }

    private static float getDensity() {

        if (density == 0) {
            init(MainApplication.instance);
        }
        return density;
    }

    /**
     * Reads live metrics on every call instead of the cached screenHeight, so it follows rotation.
     * getScreenWidth keeps its cached value until init runs again.
     */
    public static int getScreenHeight() {
        Context ctx = MainApplication.instance.getApplicationContext();
        Resources resources = ctx.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth() {
        if (screenWidth==0){
            /* 初始化 */
            init(MainApplication.instance);
        }

        return screenWidth;
    }



    /**
     * 获取底部导航栏高度
     */
    public static int getNavigationBarHeight(Context context)
    {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = 0;
        // getIdentifier returns 0 when the system has no such dimen, so the height stays 0.
        if(resourceId > 0){
            height  = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    public static int px2dp(float pxValue) {
        final float scale = getDensity();
        return (int) (pxValue / scale + 0.5f);
    }

    public static float px2dpFloat(int pxValue) {
        final float scale = getDensity();
        return  pxValue / scale;
    }

    private static final String TAG = "ScreenUtils";

    // 缓存状态栏高度
    public static int cachedStatusBarHeight = 0;

    /**
     * 从Resources中获取状态栏高度
     */
    public static int getStatusBarHeightFromApp() {
        return getStatusBarHeight(MainApplication.instance);
    }

    /**
     * 获取状态栏高度
     */
    @SuppressLint("PrivateApi")
    public static int getStatusBarHeight(Context context) {
        // A positive value is reused. A failed lookup leaves 0, so the reflection is tried again
        // on the next call.
        if (cachedStatusBarHeight > 0)
            return cachedStatusBarHeight;
        try {
            final String CLASS_NAME = "com.android.internal.R$dimen";
            Class dimenClass = Class.forName(CLASS_NAME);
            Object instance = dimenClass.newInstance();
            // The status bar height's resource id is read by reflection from the platform's
            // internal dimen class and then resolved to pixels.
            Field statusBarHeightField = dimenClass.getField("status_bar_height");
            Object object = statusBarHeightField.get(instance);
            int statusBarHeightId = Integer.parseInt(object.toString());
            cachedStatusBarHeight = context.getResources().getDimensionPixelSize(statusBarHeightId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cachedStatusBarHeight;
    }
}
