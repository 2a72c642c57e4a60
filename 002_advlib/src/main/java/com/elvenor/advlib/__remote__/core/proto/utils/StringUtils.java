package com.elvenor.advlib.__remote__.core.proto.utils;

import android.text.TextUtils;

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
            return String.format(format, args);
        } catch (Exception e) {
            return format;
        }
    }

    /**
     * The items joined with ",", "" for null.
     */
    public static String splitList(List<String> list) {
        return list == null ? "" : TextUtils.join(",", list);
    }
}
