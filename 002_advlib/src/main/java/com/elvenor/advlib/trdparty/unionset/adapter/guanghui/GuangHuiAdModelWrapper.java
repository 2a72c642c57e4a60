/*
 * Adapts a GuangHui SDK ad object, held untyped, to IDspAppInfoWrapper. Title, description,
 * images, icon, price and app-ad flag come from the public getters of NativeAdData or
 * AdController. Landing page, video, app name, package, deep link, download URL and author are
 * read reflectively by walking the fields a, l, a, s of the wrapped object. Every reflective read
 * and number parse sits in a catch that falls back to "" or 0. The wrapper keeps no state beyond
 * the one object, so each call reads it afresh; getVideoUrl depends on convertMaterialType, and
 * generateAdID reuses getImageList.
 */
package com.elvenor.advlib.trdparty.unionset.adapter.guanghui;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.elvenor.advlib.__remote__.core.proto.utils.StringUtils;
import com.elvenor.advlib.core.IDspAppInfoWrapper;
import com.elvenor.advlib.util.Utils;
import com.elvenor.advlib.util.reflect.Reflect;
import com.qttsdk.glxh.sdk.client.AdController;
import com.qttsdk.glxh.sdk.client.NativeAdData;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GuangHuiAdModelWrapper implements IDspAppInfoWrapper {
    public final static String AD_LOGO_URL = "http://cdn.adsdk.example/nsdk/res/imgstatic/ad_guanglixinghui_logo.png";
    /**
     * May hold a NativeAdData, an AdController, any other object or null; each getter branches on
     * instanceof, so an unrecognised type gets the default value.
     */
    private Object mAdModel;
    public GuangHuiAdModelWrapper(Object adModel){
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
        // Reads the "ext.ECPM" extra, defaulting to "0". A value such as "350" gives 350, while
        // "12.5", a null string or null extras throw and are caught, giving 0.
        try {
            if (mAdModel instanceof AdController) {
                return Integer.parseInt(((AdController) mAdModel).getAdExtras().getStringExtra("ext.ECPM", "0"));
            } else if (mAdModel instanceof NativeAdData){
                return Integer.parseInt(((NativeAdData) mAdModel).getAdExtras().getStringExtra("ext.ECPM", "0"));
            }
        } catch (Throwable ignore) {}
        return 0;
    }

    @Override
    public String getTitle() {
        if (mAdModel instanceof NativeAdData) return ((NativeAdData) mAdModel).getTitle();
        return "";
    }

    @Override
    public String getDes() {
        if (mAdModel instanceof NativeAdData) return ((NativeAdData) mAdModel).getDesc();
        return "";
    }

    @NonNull
    @Override
    public List<String> getImageList() {
        // Never returns null: an empty list is the result for a non-native model or when no image
        // URL is present.
        List<String> imageURLList = new ArrayList<>();
        if (mAdModel instanceof NativeAdData) {
            List<String> imageList =  ((NativeAdData) mAdModel).getImageList();
            String adImageUrl = ((NativeAdData) mAdModel).getImageUrl();
            if (imageList != null) {
                // Exactly three images take the whole list; any other count falls back to the
                // single image URL. For example, a two-image list with a non-empty image URL
                // yields one entry, and with an empty URL yields none.
                if (imageList.size() == 3) {
                    imageURLList.addAll(imageList);
                } else if (!TextUtils.isEmpty(adImageUrl)){
                    imageURLList.add(adImageUrl);
                }
            } else if (!TextUtils.isEmpty(adImageUrl)) {
                imageURLList.add(adImageUrl);
            }
        }
        return imageURLList;
    }

    @Override
    public int convertMaterialType() {
        // The video check comes first, so a video ad gives 4 even if it also has images. The rest
        // mirrors getImageList: three images give 3, a single image URL gives 2, and neither gives
        // 0. An AdController gives 6.
        int materialType = 0;
        if (mAdModel instanceof NativeAdData) {
            NativeAdData nativeAdData = (NativeAdData) mAdModel;
            List<String> imageList =  nativeAdData.getImageList();
            String adImageUrl = nativeAdData.getImageUrl();
            if (nativeAdData.isVideoAd()) {
                materialType = 4;
            } else if (imageList != null) {
                if (imageList.size() == 3) {
                    materialType = 3;
                } else if (!TextUtils.isEmpty(adImageUrl)){
                    materialType = 2;
                }
            } else if (!TextUtils.isEmpty(adImageUrl)) {
                materialType = 2;
            }
        } else if (mAdModel instanceof AdController){
            materialType = 6;
        }
        return  materialType;
    }

    @Override
    public String getDspRequestID() {
        return "";
    }

    @Override
    public String generateAdID() {
        // A native ad's ID depends only on its content, so two objects with the same title,
        // description and images get the same ID. Other objects use their hashCode, and null gives
        // "".
        String ID = "";
        if (mAdModel instanceof NativeAdData) {
            NativeAdData nativeAdData = (NativeAdData) mAdModel;
            // A null title or description is appended as the text "null", so the hash is still
            // computed.
            StringBuilder adDiffInfo = new StringBuilder().append(nativeAdData.getTitle());
            adDiffInfo.append(nativeAdData.getDesc());
            // A fresh wrapper over the same object gives the same result as this.getImageList(),
            // applying the three-image rule.
            List<String> imageList = new GuangHuiAdModelWrapper(nativeAdData).getImageList();
            adDiffInfo.append(StringUtils.splitList(imageList));
            // All the bytes of the text are hashed, multi-byte characters included.
            byte[] adDiffBytes = adDiffInfo.toString().getBytes(StandardCharsets.UTF_8);
            ID = StringUtils.byteMD5(adDiffBytes, 0, adDiffBytes.length);
        } else {
            ID = mAdModel != null ? String.valueOf(mAdModel.hashCode()) : "";
        }
        return ID;
    }

    @Override
    public Pair<Integer, Integer> getPicSize() {
        return null;
    }

    @Override
    public int getInteractionType() {
        int actionType = 0;
        if (mAdModel instanceof NativeAdData) {
            NativeAdData nativeAdData = (NativeAdData) mAdModel;
            // 2 for an app ad and 1 for any other native ad; non-native models give 0.
            actionType = nativeAdData.isAppAd() ? 2 : 1;
        }
        return actionType;
    }

    @Override
    public String getAdLogoUrl() {
        return AD_LOGO_URL;
    }

    @Override
    public int getEcpmLevel() {
        // Unlike getPrice, this reads the extra only from NativeAdData; for an AdController ecpm
        // stays null and the method returns 0.
        try {
            String ecpm = null;
            if (mAdModel instanceof NativeAdData) {
                ecpm = ((NativeAdData) mAdModel).getAdExtras().getStringExtra("ext.ECPM", "0");
            }
            if (!TextUtils.isEmpty(ecpm)) {
                int value = Integer.parseInt(ecpm);
                // Zero and negative values fall through to 0; for example "-5" gives 0 and "120"
                // gives 120.
                if (value > 0) {
                    return value;
                }
            }
        } catch (Throwable e) {
        }
        return 0;
    }

    @Override
    public String getLandPageUrl() {
        String url = "";
        try {
            // A missing field or a value that is not a String throws ClassCastException or
            // similar, which is caught and leaves "".
            url = (String) Reflect.on(mAdModel).field("a").field("l").field("a").field("s").get("j");
        } catch (Throwable e) {
        }
        return url;
    }

    @Override
    public String getVideoUrl() {
        String url = "";
        // Only ads that convertMaterialType classifies as video (4) are inspected; other ads
        // return "".
        if (convertMaterialType() == 4) {
            try {
                url = (String) Reflect.on(mAdModel).field("a").field("l").field("a").field("s").get("K");
            } catch (Throwable e) {
            }
            if (TextUtils.isEmpty(url)) {
                try {
                    url = ((JSONObject)  Reflect.on(mAdModel).field("a").field("l").field("a").field("s").get("I")).optString("video");
                } catch (Throwable e) {
                }
            }
        }
        return url;
    }

    @Override
    public String getVideoCoverImage() {
        if (mAdModel instanceof NativeAdData) {
            return  ((NativeAdData) mAdModel).getImageUrl();
        }
        return "";
    }

    @Override
    public String getAppIconUrl() {
        if (mAdModel instanceof NativeAdData) return ((NativeAdData) mAdModel).getIconUrl();
        return "";
    }

    @Override
    public String getAppName() {
        String appname = "";
        try {
            if (mAdModel instanceof NativeAdData) {
                // Goes one level deeper than the other reads, through x, and only for
                // NativeAdData.
                appname = (String) Reflect.on(mAdModel).field("a").field("l").field("a").field("s").field("x").get("h");
            }
        } catch (Throwable e) {
        }
        return appname;
    }

    @Override
    public String getAppPackageName() {
        String apppkg = "";
        try {
            if (mAdModel instanceof NativeAdData) {
                apppkg = (String) Reflect.on(mAdModel).field("a").field("l").field("a").field("s").field("x").get("a");
            }
        } catch (Throwable e) {
        }
        return apppkg;
    }

    @Override
    public String getDeepLink() {
        String deep_link = "";
        try {
            // Not limited to NativeAdData: any model type is tried, and a failed read leaves "".
            JSONObject rawObj = (JSONObject) Reflect.on(mAdModel).field("a").field("l").field("a").field("s").get("I");
            deep_link = rawObj.optString("customized_invoke_url");
            // A link that Utils.isInvalidDp rejects is returned as "", not as the raw value.
            if (Utils.isInvalidDp(deep_link)) deep_link = "";
        } catch (Throwable e) {
        }
        return deep_link;
    }

    @Override
    public int getPutType() {
        return Utils.getPutType(this);
    }

    @Override
    public String getDownloadUrl() {
        String download_url = "";
        try {
            JSONObject rawObj = (JSONObject) Reflect.on(mAdModel).field("a").field("l").field("a").field("s").get("I");
            // If "ext" is missing, optJSONObject returns null and the next call throws; the catch
            // leaves "".
            download_url = rawObj.optJSONObject("ext").optString("pkgurl");
        } catch (Throwable e) {
        }
        return  download_url;
    }

    @Override
    public String getAuthorName() {
        String author_name = "";
        try {
            JSONObject rawObj = (JSONObject) Reflect.on(mAdModel).field("a").field("l").field("a").field("s").get("I");
            // Both "ext" and "app_channel_info" must be present; either missing throws and is
            // caught, giving "".
            author_name = rawObj.optJSONObject("ext").optJSONObject("app_channel_info").optString("author_name");
        } catch (Throwable e) {
        }
        return author_name;
    }

    @Override
    public String getMarketLink() {
        // Returns null rather than "", so callers must check for null.
        return null;
    }

    @Override
    public void bindDownloadListener(@NonNull AppDownloadListener downloadListener) {}
}
