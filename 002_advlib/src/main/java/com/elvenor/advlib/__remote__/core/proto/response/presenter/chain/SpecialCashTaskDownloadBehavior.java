package com.elvenor.advlib.__remote__.core.proto.response.presenter.chain;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.framework.DownloadManUtils.DownloadMan;
import com.elvenor.advlib.__remote__.framework.DownloadManUtils.SpecialTaskDownloadProgressListener;

public class SpecialCashTaskDownloadBehavior {

    /**
     * The listener that a special-task click put on the download for this ad's app, or null.
     */
    public static SpecialTaskDownloadProgressListener findExistListener(AdsObject adsObject, DownloadMan downloadMan) {
        // Matched by the ad's package name among the download's listeners.
        return downloadMan.findListener(adsObject.getPackageName());
    }
}
