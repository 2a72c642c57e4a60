package com.elvenor.advlib.__remote__.core.proto.response;

import android.net.Uri;
import android.text.TextUtils;

import com.elvenor.advlib.__remote__.ui.incite.HttpLite;

import java.util.List;

/**
 * One ad as the ad server describes it (read from its JSON).
 */
public class AdsObject {

    private String adslotId;
    private String packageName;
    private String appName;
    /** A fallback (兜底) ad, which carries no price of its own. */
    private boolean doudi;
    /** Impression tracking URLs, called once when the ad is shown. */
    private List<String> imp;
    private transient boolean showReported;

    public NativeMaterial native_material = new NativeMaterial();
    public SdkPriceInfo sdkPriceInfo;
    /** The behaviour (e.g. a registration) that the incite task asks for; 0 for none. */
    public int incite_behavior_type;

    public String getAdslotId() {
        return adslotId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isDoudiAd() {
        return doudi;
    }

    public String getClickUrl() {
        return native_material.c_url;
    }

    /**
     * The click URL with the click event (where and how the ad was touched) added.
     */
    public String getClickUrl(String clickEvent) {
        String url = getClickUrl();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(clickEvent)) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter("click_event", clickEvent).build().toString();
    }

    /**
     * Calls the impression URLs, once for this ad.
     */
    public void onShowedReport() {
        if (showReported || imp == null) {
            return;
        }
        showReported = true;
        for (String url : imp) {
            HttpLite.get().doGet(url, null, new HttpLite.HttpCallback<String>() {
                @Override
                public void onSuccess(String s) {
                }
            });
        }
    }

    public static class NativeMaterial {
        public String app_logo;
        /** The landing page of an h5 ad. */
        public String h5_url;
        /** The click URL. */
        public String c_url;
    }

    public static class SdkPriceInfo {
        public int dspCpm;
    }
}
