package com.elvenor.advlib.util;

import com.elvenor.advlib.core.IDspAppInfoWrapper;

import java.util.Locale;

public class Utils {
    /**
     * A deep link opens an app through a scheme of its own: text without a scheme (empty, JSON's
     * "null") or a web address is no deep link.
     */
    public static boolean isInvalidDp(String dp) {
        int colon = dp == null ? -1 : dp.indexOf(':');
        if (colon <= 0) return true;
        // Locale.ROOT keeps the lower-casing the same on every device locale.
        String scheme = dp.substring(0, colon).toLowerCase(Locale.ROOT);
        return scheme.equals("http") || scheme.equals("https");
    }

    /** How the ad is put out: 3 opens an app by deep link, 2 downloads an app, 1 opens a landing page. */
    public static int getPutType(IDspAppInfoWrapper wrapper) {
        if (!isInvalidDp(wrapper.getDeepLink())) return 3;
        // This is checked only after the deep link, so an ad that has both a deep link and a
        // download is 3.
        if (!isEmpty(wrapper.getDownloadUrl()) || !isEmpty(wrapper.getAppPackageName())) return 2;
        return 1;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
