/*
 * Builds one ad request for a slot, starts it through MultiNetUtils, and reports the outcome
 * through a fresh LiveData that starts in loading state, plus an optional callback. The load
 * listener converts the returned ad model to a bundle and picks one of two AdsObject builders by
 * the bundle's draw_command. A null bundle, a bundle error, a null AdsObject or an empty package
 * name all count as failure. Each outcome is logged with the task and slot IDs, set as an error or
 * success Resource inside Event, and then passed to onFailure or onSuccess.
 */
package com.elvenor.advlib.__remote__.ui.incite.vouchercenter.resources;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.elvenor.advlib.__remote__.base.mvvm.Resource;
import com.elvenor.advlib.__remote__.core.coreutils.CoreConstant;
import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.VoucherCenterTraceHelper;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.base.Event;
import com.elvenor.advlib.core.AdRequestParam;
import com.elvenor.advlib.core.ICliBundle;
import com.elvenor.advlib.core.IMultiAdObject;
import com.elvenor.advlib.trdparty.unionset.network.BiddingConfig;
import com.elvenor.advlib.trdparty.unionset.network.MultiNetUtils;

public class VoucherCenterCommonAdResource {

    public static MutableLiveData<Event<Resource<AdsObject>>> requestCommonAd(String slotId, int taskId, @Nullable onAdsObjectCallback onAdsObjectCallback) {
        // A new LiveData is made per call, so each request's result is seen only by observers of
        // the instance returned here.
        final MutableLiveData<Event<Resource<AdsObject>>> normalTaskData = new MutableLiveData<>();

        // LiveData.setValue must run on the main thread, so this method and the listener's updates
        // below must run there too.
        normalTaskData.setValue(new Event<>(Resource.loading(null)));
        VoucherCenterTraceHelper.log("开始请求数据 栏位ID = " + slotId);

        String gdtAppId = BiddingConfig.getInstance().getGdtAppid();
        Bundle extrabundle = new Bundle();
        // The member id is added only when it is non-empty, so a blank value is left out of the
        // request entirely.
        if (!TextUtils.isEmpty(CoreConstant.MEMBER_ID))
            extrabundle.putString("memberid", CoreConstant.MEMBER_ID);
        AdRequestParam.Builder builder = new AdRequestParam.Builder();
        builder.adslotID(slotId)
                .gdtAppID(gdtAppId)
                .adType(3)
                .bannerSize(100, 200)
                .adLoadListener(new AdRequestParam.ADLoadListener() {
                    @Override
                    public void onADLoaded(IMultiAdObject adModel) {
                        ICliBundle bundle = adModel.convert2ICliBundle();
                        // A null bundle or one with lastError fails as a failed load does.
                        if (bundle == null || bundle.lastError != null) {
                            onAdFailed(bundle == null ? "广告物料返回空" : bundle.lastError);
                            return;
                        }
                        // A bundle without draw_command defaults to SELF_DRAW and is read with
                        // fromICliBundle; any other command value goes through fromBottomingUnion.
                        AdsObject adsObject = null;
                        if (bundle.tbundle.getString("draw_command", "SELF_DRAW").equals("SELF_DRAW")) {
                            adsObject = AdsObject.fromICliBundle(bundle);
                        } else {
                            adsObject = AdsObject.fromBottomingUnion(bundle);
                        }
                        // An ad with no package name is handled like a null object, but in this
                        // branch rather than in onAdFailed, so its log line differs from other
                        // failures.
                        if (adsObject == null || TextUtils.isEmpty(adsObject.getPackageName())) {
                            VoucherCenterTraceHelper.log("广告物料返回空 ,taskid = " + taskId + "  ,slotid = " + slotId);

                            normalTaskData.setValue(new Event<>(Resource.error("广告物料返回空")));
                            if (onAdsObjectCallback != null)
                                onAdsObjectCallback.onFailure();
                            return;
                        }

                        VoucherCenterTraceHelper.log("广告物料返成功 ,taskid = " + taskId + "  ,slotid = " + slotId);
                        // The LiveData is set before the callback runs, so observers and the
                        // callback receive the same AdsObject.
                        normalTaskData.setValue(new Event<>(Resource.success(adsObject)));
                        if (onAdsObjectCallback != null)
                            onAdsObjectCallback.onSuccess(adsObject);
                    }

                    @Override
                    public void onAdFailed(String msg) {
                        // Also called from onADLoaded for a null or errored bundle, so msg may be
                        // the local empty-material text rather than a message from the load.
                        VoucherCenterTraceHelper.log("广告物料返失败 ,taskid = " + taskId + "  ,slotid = " + slotId + " ,errorMsg = " + msg);

                        normalTaskData.setValue(new Event<>(Resource.error(msg)));
                        if (onAdsObjectCallback != null)
                            onAdsObjectCallback.onFailure();
                    }
                });
        builder.extraBundle(extrabundle)
                .adCount(1)
                .build();
        AdRequestParam param = builder.build();
        // The request starts only here, after the listener and extras are set; until the listener
        // sets an outcome, the returned LiveData holds the loading value.
        MultiNetUtils.invokeADV(param);
        return normalTaskData;
    }

    /**
     * Optional companion to the LiveData: onSuccess gets the same non-null AdsObject that is set
     * as success, and onFailure carries no message, which is available only in the LiveData error.
     */
    public interface onAdsObjectCallback {
        void onSuccess(@NonNull AdsObject response);

        void onFailure();
    }
}
