package com.elvenor.advlib.__remote__.core.proto.response;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.elvenor.advlib.__remote__.framework.DownloadManUtils.DownloadMan;
import com.elvenor.advlib.__remote__.ui.incite.HttpLite;
import com.elvenor.advlib.__remote__.utils.JSONPaser;
import com.elvenor.advlib.core.ICliBundle;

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
    /**
     * Per instance only: another AdsObject parsed from the same JSON will report again.
     */
    private transient boolean showReported;
    /** 2: a click opens the h5_url; else the c_url. */
    private int interactionType;

    public NativeMaterial native_material = new NativeMaterial();
    public SdkPriceInfo sdkPriceInfo;
    /** The behaviour (e.g. a registration) that the incite task asks for; 0 for none. */
    public int incite_behavior_type;

    /**
     * The ad that the ad network's bundle describes (its "ad_json"), or null.
     */
    public static AdsObject fromICliBundle(ICliBundle bundle) {
        return JSONPaser.parseObject(bundle.tbundle.getString("ad_json"), AdsObject.class);
    }

    /**
     * Likewise, for a fallback ad of the union set.
     */
    public static AdsObject fromBottomingUnion(ICliBundle bundle) {
        AdsObject ad = fromICliBundle(bundle);
        if (ad != null) {
            // Forced true after parsing, whatever the JSON held; a null ad stays null.
            ad.doudi = true;
        }
        return ad;
    }

    public int getInteractionType() {
        return interactionType;
    }

    /**
     * The download of the app that clickUrl leads to.
     */
    public DownloadMan initDman(Context context, String clickUrl) {
        return DownloadMan.get(context, clickUrl);
    }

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
        // Without a click URL or an event the URL comes back unchanged, null included.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(clickEvent)) {
            return url;
        }
        // The event is appended as "click_event", with its commas percent-encoded.
        return Uri.parse(url).buildUpon().appendQueryParameter("click_event", clickEvent).build().toString();
    }

    /**
     * Calls the impression URLs, once for this ad.
     */
    public void onShowedReport() {
        // With no URLs nothing is sent and the ad is not marked as reported.
        if (showReported || imp == null) {
            return;
        }
        // Marked before the requests go out, so a second call never sends them again; a failed
        // request is not retried.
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
