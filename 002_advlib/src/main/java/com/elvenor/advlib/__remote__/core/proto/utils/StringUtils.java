package com.elvenor.advlib.__remote__.core.proto.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class StringUtils {

    /**
     * String.format that never throws: a bad template comes back as it is, null as "".
     */
    public static String safeFormat(String format, Object... args) {
        if (format == null) {
            return "";
        }
        try {
            // For example, "%d" with a String throws, so "%d" itself is returned.
            return String.format(format, args);
        } catch (Exception e) {
            return format;
        }
    }

    /**
     * The items joined with ",", "" for null.
     */
    public static String splitList(List<String> list) {
        // An empty list also gives "".
        return list == null ? "" : TextUtils.join(",", list);
    }

    /** The MD5 of {@code length} bytes of {@code data} from {@code offset}, as lower-case hex. */
    public static String byteMD5(byte[] data, int offset, int length) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(data, offset, length);
            StringBuilder hex = new StringBuilder();
            // MD5 yields 16 bytes, so the result is 32 hex characters.
            for (byte b : md5.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
