/*
 * A Builder fills one config and doClick tries three branches in fixed priority: the deep link
 * only when it was asked for and the package is installed, then the download when a URL was given,
 * then the landing page. Both add methods that take a context write the same field, so the later
 * call's context is used for the download and for the browser. The view's context is used only for
 * the install check and the launch.
 */
package com.elvenor.advlib.__remote__.core.proto.response.presenter.chain;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.core.proto.utils.APKUtils;
import com.elvenor.advlib.__remote__.framework.DownloadManUtils.DownloadMan;
import com.elvenor.advlib.__remote__.framework.DownloadManUtils.SpecialTaskDownloadProgressListener;
import com.elvenor.advlib.ui.front.ADBrowser;

/**
 * What a click on an ad does, in this order: open the ad's app when it is installed (deep link),
 * else download it (special task), else open the landing page.
 */
public class ClickBehaviorConfig {

    private AdsObject mAdsObject;
    private boolean mHandleDeepLink;
    private Context mContext;
    private String mDownloadUrl;
    private SpecialTaskDownloadProgressListener.OnStatusCallback mStatusCallback;
    private String mH5Url;

    public void doClick(View view) {
        Context context = view.getContext();
        if (mHandleDeepLink && APKUtils.checkApkExist(context, mAdsObject.getPackageName())) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(mAdsObject.getPackageName());
            // When deep links were asked for and the app is installed but has no launch intent,
            // nothing happens: the download and landing page branches are not tried.
            if (launch != null) {
                context.startActivity(launch);
            }
        } else if (mDownloadUrl != null) {
            // The DownloadMan is looked up by the ad's own click URL, while the file fetched below
            // is mDownloadUrl.
            DownloadMan downloadMan = mAdsObject.initDman(mContext, mAdsObject.getClickUrl());
            // A listener already on this download for the same package is reused, so repeated
            // clicks don't stack listeners; the callback is added only once as well.
            SpecialTaskDownloadProgressListener listener = SpecialCashTaskDownloadBehavior.findExistListener(mAdsObject, downloadMan);
            if (listener == null) {
                listener = new SpecialTaskDownloadProgressListener(mAdsObject);
                downloadMan.addListener(listener);
            }
            listener.addOnStatusCallbackListener(mStatusCallback);
            // start opens the installer once the file is downloaded and does nothing while a
            // download is running, so a second click does not enqueue again.
            downloadMan.start(mDownloadUrl);
        } else if (mH5Url != null) {
            // The landing page URL travels to ADBrowser as the intent's action.
            mContext.startActivity(new Intent(mContext, ADBrowser.class).setAction(mH5Url));
        }
    }

    public static class Builder {
        /**
         * build hands back this same instance, so one builder yields one config and later calls
         * still change it.
         */
        private final ClickBehaviorConfig mConfig = new ClickBehaviorConfig();

        public Builder addAdsObject(AdsObject adsObject) {
            mConfig.mAdsObject = adsObject;
            return this;
        }

        public Builder addHandleDeepLink() {
            mConfig.mHandleDeepLink = true;
            return this;
        }

        /**
         * Downloads the app from clickUrl; the download's statuses go to callback (may be null).
         * The flag (here and for the landing page) is not used here.
         */
        public Builder addSpecialTaskDownLoad(Context context, String clickUrl,
                                              SpecialTaskDownloadProgressListener.OnStatusCallback callback, boolean special) {
            mConfig.mContext = context;
            mConfig.mDownloadUrl = clickUrl;
            mConfig.mStatusCallback = callback;
            return this;
        }

        public Builder addJumpToTargetH5(Context context, String url, boolean special) {
            mConfig.mContext = context;
            mConfig.mH5Url = url;
            return this;
        }

        public ClickBehaviorConfig build() {
            return mConfig;
        }
    }
}
