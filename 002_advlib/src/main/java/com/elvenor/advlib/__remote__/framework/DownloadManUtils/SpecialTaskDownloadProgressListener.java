/*
 * DownloadMan calls onStatus, which is package-private, with the codes defined here, and each
 * listener passes them to its callbacks. The ad is visible to the package so DownloadMan can find
 * a listener by its app's package name.
 */
package com.elvenor.advlib.__remote__.framework.DownloadManUtils;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the download of an ad's app for a special (voucher) task and tells its callbacks each
 * status.
 */
public class SpecialTaskDownloadProgressListener {

    /**
     * Also DownloadMan's starting state, in which start enqueues a new download.
     */
    public static final int STATUS_FAILED = -1;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_DOWNLOADED = 2;
    public static final int STATUS_PAUSED = 3;
    /** Installed: the voucher can be claimed. */
    public static final int STATUS_INSTALLED = 4;
    public static final int STATUS_CONNECTING = 5;

    final AdsObject mAdsObject;
    private final List<OnStatusCallback> mCallbacks = new CopyOnWriteArrayList<>();

    public SpecialTaskDownloadProgressListener(AdsObject adsObject) {
        mAdsObject = adsObject;
    }

    public void addOnStatusCallbackListener(OnStatusCallback callback) {
        // Null and a callback already added are ignored, so each callback hears a status once.
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void removeOnStatusCallbackListener(OnStatusCallback callback) {
        mCallbacks.remove(callback);
    }

    /**
     * The copy-on-write list lets a callback remove itself during this loop without breaking it.
     */
    void onStatus(int status, int progress) {
        for (OnStatusCallback callback : mCallbacks) {
            callback.onStatusCallback(status, progress);
        }
    }

    public interface OnStatusCallback {
        /** progress: the percent downloaded. */
        void onStatusCallback(int status, int progress);
    }
}
