package com.elvenor.advlib.core;

import android.util.Pair;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * One outside (DSP/union SDK) ad seen through the library's own terms: texts, images, material and
 * interaction types, price, the URLs to open or download, and the app it promotes.
 */
public interface IDspAppInfoWrapper {
    boolean isNative();

    boolean isSplash();

    boolean isFilterSDK();

    int getPrice();

    String getTitle();

    String getDes();

    /**
     * Never null; an ad without images gives an empty list.
     */
    @NonNull
    List<String> getImageList();

    int convertMaterialType();

    String getDspRequestID();

    String generateAdID();

    Pair<Integer, Integer> getPicSize();

    int getInteractionType();

    String getAdLogoUrl();

    int getEcpmLevel();

    String getLandPageUrl();

    String getVideoUrl();

    String getVideoCoverImage();

    String getAppIconUrl();

    String getAppName();

    String getAppPackageName();

    String getDeepLink();

    int getPutType();

    String getDownloadUrl();

    String getAuthorName();

    String getMarketLink();

    /**
     * The listener must not be null.
     */
    void bindDownloadListener(@NonNull AppDownloadListener downloadListener);

    /** Follows the download of the promoted app. */
    interface AppDownloadListener {
    }
}
