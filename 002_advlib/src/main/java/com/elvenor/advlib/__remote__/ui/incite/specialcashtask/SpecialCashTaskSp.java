package com.elvenor.advlib.__remote__.ui.incite.specialcashtask;

import android.content.Context;
import android.content.SharedPreferences;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.core.proto.utils.ContextUtils;

/**
 * What is kept of unfinished special cash tasks: the ad per app ("ad_info_" + package name) and
 * the request count per ad slot ("request_count_" + slot id).
 */
public class SpecialCashTaskSp {

    private static SharedPreferences prefs() {
        return ContextUtils.getAppContext().getSharedPreferences("special_cash_task", Context.MODE_PRIVATE);
    }

    public static void clearAdInfo(AdsObject adsObject) {
        // Key must match the one written: a null package name gives the key "ad_info_null".
        prefs().edit().remove("ad_info_" + adsObject.getPackageName()).commit();
    }

    public static void clearRequestCount(String adslotId) {
        // commit is synchronous, so the count is gone before this returns.
        prefs().edit().remove("request_count_" + adslotId).commit();
    }
}
