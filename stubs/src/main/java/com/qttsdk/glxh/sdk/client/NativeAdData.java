// Stand-in for the GuangHui ad SDK: a native ad, built from the ad's raw JSON as the SDK receives it.
// Besides the members the ad library calls, it keeps the inner chain a.l.a.s that the library reads by
// reflection: j the landing page, K the video, I the raw JSON, x the promoted app (h name, a package).
package com.qttsdk.glxh.sdk.client;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NativeAdData {
    private final Link a = new Link();
    private final JSONObject raw;

    public NativeAdData(JSONObject raw) {
        this.raw = raw;
        a.l = new Link();
        a.l.a = new Link();
        a.l.a.s = new Material(raw);
    }

    public AdExtras getAdExtras() {
        return new AdExtras(raw);
    }

    public String getTitle() {
        return raw.optString("title");
    }

    public String getDesc() {
        return raw.optString("desc");
    }

    /** The group of images, or null when the ad has none. */
    public List<String> getImageList() {
        JSONArray images = raw.optJSONArray("image_list");
        if (images == null) return null;
        List<String> list = new ArrayList<>();
        for (int i = 0; i < images.length(); i++) {
            list.add(images.optString(i));
        }
        return list;
    }

    public String getImageUrl() {
        return raw.optString("image_url");
    }

    public String getIconUrl() {
        return raw.optString("icon_url");
    }

    public boolean isVideoAd() {
        return !raw.optString("video").isEmpty();
    }

    public boolean isAppAd() {
        return a.l.a.s.x != null;
    }

    private static class Link {
        Link a;
        Link l;
        Material s;
    }

    private static class Material {
        final String j;
        final String K;
        final JSONObject I;
        final App x;

        Material(JSONObject raw) {
            j = raw.optString("landing_url");
            K = raw.optString("video");
            I = raw;
            JSONObject app = raw.optJSONObject("app");
            x = app == null ? null : new App(app);
        }
    }

    private static class App {
        final String h;
        final String a;

        App(JSONObject app) {
            h = app.optString("name");
            a = app.optString("package");
        }
    }
}
