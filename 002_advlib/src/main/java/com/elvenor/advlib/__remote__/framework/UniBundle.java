package com.elvenor.advlib.__remote__.framework;

import android.content.Context;
import android.content.SharedPreferences;

import com.elvenor.advlib.__remote__.core.proto.utils.ContextUtils;

/**
 * The library's own key-value store, kept in the app's preferences so it outlives the process.
 */
public class UniBundle {

    /**
     * Every call looks up the same named file; the app context is used so the store does not
     * depend on any activity.
     */
    private static SharedPreferences prefs() {
        return ContextUtils.getAppContext().getSharedPreferences("advlib_unibundle", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        // commit writes to disk before returning, so a read right after sees the value; it blocks
        // the calling thread meanwhile.
        prefs().edit().putString(key, value).commit();
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).commit();
    }

    /**
     * 0 when the key is absent.
     */
    public static int getInt(String key) {
        // A stored 0 and an absent key read the same.
        return prefs().getInt(key, 0);
    }
}
