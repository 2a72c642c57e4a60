/*
 * Adapts Huawei ad objects, an INativeAd or an IRewardAd, to IDspAppInfoWrapper. Title,
 * description, images, picture size and creative type come from the public INativeAd getters.
 * Landing page, icon, app name, package, download URL and author are read reflectively from the
 * field Code and its nested metaDataObj.apkInfo, with any failure swallowed. Price and ecpm level
 * are always 0, and interaction type is always 1. Most getters default to "", but getPicSize,
 * getVideoCoverImage and getMarketLink return null, and getAuthorName returns null on failure.
 */
package com.elvenor.advlib.trdparty.unionset.adapter.huawei;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.elvenor.advlib.__remote__.core.proto.utils.StringUtils;
import com.elvenor.advlib.core.IDspAppInfoWrapper;
import com.elvenor.advlib.util.Utils;
import com.elvenor.advlib.util.reflect.Reflect;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HuaWeiAdModelWrapper implements IDspAppInfoWrapper {
    public final static String AD_LOGO_URL = "http://cdn.adsdk.example/nsdk/res/imgstatic/ad_huawei_logo.png";
    private Object mAdModel;
    public HuaWeiAdModelWrapper(Object adModel){
        mAdModel = adModel;
    }

    @Override
    public boolean isNative() {
        return false;
    }

    @Override
    public boolean isSplash() {
        return false;
    }

    @Override
    public boolean isFilterSDK() {
        return false;
    }

    @Override
    public int getPrice() {
        return 0;
    }

    @Override
    public String getTitle() {
        if (mAdModel instanceof INativeAd) {
            return ((INativeAd) mAdModel).getTitle();
        }
        return "";
    }

    @Override
    public String getDes() {
        // Tries the SDK description first. If that is empty or the model is not an INativeAd, the
        // URL-encoded apkInfo.appDesc is decoded; "Fun+game" becomes "Fun game".
        String desc = "";
        try {
            if (mAdModel instanceof INativeAd) {
                desc = ((INativeAd) mAdModel).getDescription();
            }
            if (TextUtils.isEmpty(desc)) {
                // If the SDK description was null and this read or decode throws, the catch leaves
                // desc as null, so the method can return null.
                desc = URLDecoder.decode((String) Reflect.on(mAdModel).field("Code")
                        .field("metaDataObj").field("apkInfo").get("appDesc"), "utf-8");
            }
        } catch (Throwable e) {
        }
        return desc;
    }

    @NonNull
    @Override
    public List<String> getImageList() {
        List<String> imageURLList = new ArrayList<>();
        if (mAdModel instanceof INativeAd) {
            List<ImageInfo> imageInfos =  ((INativeAd) mAdModel).getImageInfos();
            // A null list (e.g. a video creative) gives no images, as in getPicSize.
            if (imageInfos != null) {
                // Every ImageInfo URL is added in order, with no count rule. A null URL from the
                // SDK is added as a null entry.
                for (ImageInfo imageInfo : imageInfos) {
                    imageURLList.add(imageInfo.getUrl());
                }
            }
        }
        return imageURLList;
    }

    @Override
    public int convertMaterialType() {
        int materialType = 0;
        if (mAdModel instanceof INativeAd) {
            int creativeType = ((INativeAd) mAdModel).getCreativeType();
            // For example, creative type 106 or 6 gives 4, 8 gives 3, 107 or 7 gives 1, and 103 or
            // 3 gives 2. Any other value leaves 0.
            switch (creativeType) {
                case 106:
                case 6: {
                    materialType = 4;
                    break;
                }
                case 8: {
                    materialType = 3;
                    break;
                }
                case 107:
                case 7: {
                    materialType = 1;
                    break;
                }
                case 103:
                case 3: {
                    materialType = 2;
                    break;
                }
            }
        } else if (mAdModel instanceof IRewardAd) {
            // Reward ads carry no creative type check and always give 12.
            materialType = 12;
        }
        return  materialType;
    }

    @Override
    public String getDspRequestID() {
        return "";
    }

    @Override
    public String generateAdID() {
        String ID = "";
        if (mAdModel instanceof INativeAd) {
            INativeAd nativeAd = (INativeAd) mAdModel;
            // A null title or description is appended as the text "null", so the hash is still
            // computed.
            StringBuilder adDiffInfo = new StringBuilder().append(nativeAd.getTitle());
            adDiffInfo.append(nativeAd.getDescription());
            // A fresh wrapper over the same object returns the same URL list as
            // this.getImageList().
            List<String> imageList = new HuaWeiAdModelWrapper(nativeAd).getImageList();
            adDiffInfo.append(StringUtils.splitList(imageList));
            // Same content-based MD5 as the other adapters: title, description and joined image
            // URLs, over all the bytes of the text.
            byte[] adDiffBytes = adDiffInfo.toString().getBytes(StandardCharsets.UTF_8);
            ID = StringUtils.byteMD5(adDiffBytes, 0, adDiffBytes.length);
        } else {
            ID = mAdModel != null ? String.valueOf(mAdModel.hashCode()) : "";
        }
        return ID;
    }

    @Override
    public Pair<Integer, Integer> getPicSize() {
        Pair<Integer, Integer> pair = null;
        if (mAdModel instanceof INativeAd) {
            List<ImageInfo> imageInfos = ((INativeAd) mAdModel).getImageInfos();
            // Only the first image's width and height are reported. When there are no images, or
            // the model is not native, the result is null.
            if (imageInfos != null && !imageInfos.isEmpty()) {
                pair = new Pair(imageInfos.get(0).getWidth(), imageInfos.get(0).getHeight());
            }
        }
        return pair;
    }

    @Override
    public int getInteractionType() {
        // Fixed at 1 for every model type, including reward ads and null.
        return 1;
    }

    @Override
    public String getAdLogoUrl() {
        return AD_LOGO_URL;
    }

    @Override
    public int getEcpmLevel() {
        return 0;
    }

    @Override
    public String getLandPageUrl() {
        String url = "";
        try {
            // Not limited to INativeAd: any model with a Code field carrying detailUrl yields a
            // value, and a failed read gives "".
            url = (String) Reflect.on(mAdModel).field("Code").get("detailUrl");
        } catch (Throwable e) {
        }
        return url;
    }

    @Override
    public String getVideoUrl() {
        return "";
    }

    @Override
    public String getVideoCoverImage() {
        return null;
    }

    @Override
    public String getAppIconUrl() {
        String appIcon = "";
        try {
            appIcon = (String) Reflect.on(mAdModel).field("Code").field("metaDataObj").field("apkInfo").get("iconUrl");
        } catch (Throwable e) {
        }
        return appIcon;
    }

    @Override
    public String getAppName() {
        String appname = "";
        try {
            // A null appName makes URLDecoder.decode throw, which is caught and leaves "".
            appname = URLDecoder.decode((String) Reflect.on(mAdModel).field("Code").field("metaDataObj").field("apkInfo").get("appName"), "utf-8");
        } catch (Throwable e) {
        }
        return appname;
    }

    @Override
    public String getAppPackageName() {
        String apppkg = "";
        try {
            apppkg = (String) Reflect.on(mAdModel).field("Code").field("metaDataObj").field("apkInfo").get("packageName");
        } catch (Throwable e) {
        }
        return apppkg;
    }

    @Override
    public String getDeepLink() {
        return "";
    }

    @Override
    public int getPutType() {
        return Utils.getPutType(this);
    }

    @Override
    public String getDownloadUrl() {
        String downloadUrl = "";
        try {
            downloadUrl = (String) Reflect.on(mAdModel).field("Code").field("metaDataObj").field("apkInfo").get("url");
        } catch (Throwable e) {
        }
        return downloadUrl;
    }

    @Override
    public String getAuthorName() {
        // Starts as null, so a failed parse or read returns null rather than "".
        String authorName = null;
        try {
            // Parses the metaData string afresh into a JSONObject instead of reading metaDataObj.
            // If apkInfo is missing, optJSONObject returns null and the following call throws,
            // giving null.
            JSONObject metaDataObj = new JSONObject((String) Reflect.on(mAdModel).field("Code").get("metaData"));
            authorName = metaDataObj.optJSONObject("apkInfo").optString("developerName");
        } catch (Throwable e) {}
        return authorName;
    }

    @Override
    public String getMarketLink() {
        // Returns null rather than "", so callers must check for null.
        return null;
    }

    @Override
    public void bindDownloadListener(@NonNull AppDownloadListener downloadListener) {}
}
