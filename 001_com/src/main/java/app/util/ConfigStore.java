/*
 * Reads and writes one SharedPreferences file named after the package, in private mode. Reads go
 * straight to prefs, and every write goes through the single editor made in the constructor and is
 * applied at once.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Thin wrapper over shared preferences named after the app's package.
 */
public class ConfigStore {
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public ConfigStore(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.apply();
    }

    public boolean readBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public int readInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public SharedPreferences getPrefs() {
        return prefs;
    }

    public String readString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /**
     * getString and putString are aliases of readString and writeString.
     */
    public String getString(String key, String defValue) {
        return readString(key, defValue);
    }

    public void putString(String key, String value) {
        writeString(key, value);
    }

    public void writeBoolean(String key, boolean value) {
        // apply updates memory immediately and writes to disk in the background, so a read right
        // after sees the new value.
        editor.putBoolean(key, value).apply();
    }

    public void writeInt(String key, int value) {
        editor.putInt(key, value).apply();
    }

    public void writeString(String key, String value) {
        editor.putString(key, value).apply();
    }
}
