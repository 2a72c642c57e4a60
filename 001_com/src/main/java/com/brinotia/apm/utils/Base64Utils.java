/*
 * Encodes bytes to Base64 with Android's DEFAULT flags, which wrap lines at 76 characters and end
 * with a newline.
 */
package com.brinotia.apm.utils;

import android.util.Base64;

public class Base64Utils {

    public static byte[] encode(byte[] src) {
        return Base64.encode(src, Base64.DEFAULT);
    }
}
