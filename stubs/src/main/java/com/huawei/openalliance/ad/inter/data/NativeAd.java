// Stand-in for the Huawei ads SDK: the native ad behind INativeAd, built from its creative type, landing
// page and metaData JSON (title, description, imageInfo list, apkInfo of the promoted app) as the SDK
// receives them. It keeps that content in the field Code, where the ad library reads by reflection
// detailUrl, metaData and metaDataObj.apkInfo (appDesc, iconUrl, appName, packageName, url).
package com.huawei.openalliance.ad.inter.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NativeAd implements INativeAd {
    private final Content Code;
    private final int creativeType;
    private final JSONObject meta;

    public NativeAd(int creativeType, String detailUrl, String metaData) throws JSONException {
        this.creativeType = creativeType;
        meta = new JSONObject(metaData);
        Code = new Content(detailUrl, metaData, meta.optJSONObject("apkInfo"));
    }

    @Override
    public String getTitle() {
        return meta.optString("title");
    }

    @Override
    public String getDescription() {
        return meta.optString("description");
    }

    @Override
    public List<ImageInfo> getImageInfos() {
        List<ImageInfo> list = new ArrayList<>();
        JSONArray images = meta.optJSONArray("imageInfo");
        for (int i = 0; images != null && i < images.length(); i++) {
            JSONObject image = images.optJSONObject(i);
            list.add(new ImageInfo(image.optString("url"), image.optInt("width"), image.optInt("height")));
        }
        return list;
    }

    @Override
    public int getCreativeType() {
        return creativeType;
    }

    private static class Content {
        final String detailUrl;
        final String metaData;
        final MetaData metaDataObj;

        Content(String detailUrl, String metaData, JSONObject apkInfo) {
            this.detailUrl = detailUrl;
            this.metaData = metaData;
            metaDataObj = new MetaData(apkInfo == null ? null : new ApkInfo(apkInfo));
        }
    }

    private static class MetaData {
        final ApkInfo apkInfo;

        MetaData(ApkInfo apkInfo) {
            this.apkInfo = apkInfo;
        }
    }

    private static class ApkInfo {
        final String appDesc;
        final String iconUrl;
        final String appName;
        final String packageName;
        final String url;

        ApkInfo(JSONObject json) {
            appDesc = json.optString("appDesc");
            iconUrl = json.optString("iconUrl");
            appName = json.optString("appName");
            packageName = json.optString("packageName");
            url = json.optString("url");
        }
    }
}
