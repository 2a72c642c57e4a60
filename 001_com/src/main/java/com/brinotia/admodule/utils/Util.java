package com.brinotia.admodule.utils;

import android.content.Context;

import java.io.InputStream;
import java.io.OutputStream;

import app.util.MiscUtils;
import app.util.ScreenUtils;

/**
 * The ad module's screen, version, key and serialisation helpers; each hands on to the app's own.
 */
public final class Util {

    /** In pixels. */
    public static int getDisplayWidth() {
        return ScreenUtils.getScreenWidth();
    }

    /** In pixels. */
    public static int getDisplayHeight() {
        return ScreenUtils.getScreenHeight();
    }

    public static int getAppVersion(Context context) {
        return MiscUtils.getVersionCode(context);
    }

    /** The MD5 of key in hex, which a disk cache accepts as a key. */
    public static String toMd5Key(String key) {
        // Hashing makes any string usable as a key: "a b" and "a/b" each become 32 hex characters.
        return MiscUtils.md5(key);
    }

    public static Object readObject(InputStream in) {
        // Reads only what writeObject wrote; the caller casts the result to the type that was
        // written.
        return MiscUtils.deserialize(in);
    }

    /** False when the object could not be written. */
    public static boolean writeObject(OutputStream out, Object object) {
        return MiscUtils.serialize(out, object);
    }
}
