/*
 * Drives a rewarded-video task from the ad request to the credit. It requests an ad of type 4 for
 * the slot. A loaded ad goes to the caller through onGetAdSuccess to be shown; a failed load is
 * logged and ends in onGetAdFail. When the ad layer reports the reward, the task's voucher is
 * added through VoucherCenterAddResource, and that answer reaches the caller as onAddSuccess or
 * onAddFailure.
 */
package com.elvenor.advlib.__remote__.ui.incite.vouchercenter.resources;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.elvenor.advlib.__remote__.core.MultiAdObject;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.VoucherCenterTraceHelper;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.bean.VoucherCenterAddDTO;
import com.elvenor.advlib.core.AdRequestParam;
import com.elvenor.advlib.core.IMultiAdObject;
import com.elvenor.advlib.trdparty.unionset.network.MultiNetUtils;

public class VoucherCenterInciteVideoResource {

    /**
     * Loads a reward video of the slot; once the user is rewarded (the video played to its end),
     * the task's voucher is added. The callback hears each step.
     */
    public static void requestInciteVideo(int taskId, String slotId, onInciteVideoCallback callback) {
        // Adapts the add callback to the caller's own interface, so the caller hears the add
        // result through the same object that hears the ad events.
        VoucherCenterAddResource.OnAddVoucherCallback onAdd = new VoucherCenterAddResource.OnAddVoucherCallback() {
            @Override
            public void onAddSuccess(@NonNull VoucherCenterAddDTO.VoucherCenterAddData data) {
                callback.onAddSuccess(data);
            }

            @Override
            public void onAddFailure() {
                callback.onAddFailure();
            }
        };
        MultiNetUtils.invokeADV(new AdRequestParam.Builder()
                .adslotID(slotId)
                .adType(4)
                .adLoadListener(new AdRequestParam.ADLoadListener() {
                    @Override
                    public void onADLoaded(IMultiAdObject ad) {
                        // The cast requires the loaded ad to be a MultiAdObject; any other
                        // IMultiAdObject implementation would throw ClassCastException here.
                        callback.onGetAdSuccess((MultiAdObject) ad);
                    }

                    @Override
                    public void onAdFailed(String message) {
                        VoucherCenterTraceHelper.log("激励视频请求失败 taskId = " + taskId + " ," + message);
                        callback.onGetAdFail();
                    }
                })
                .adRewardVideoListener(new AdRequestParam.ADRewardVideoListener() {
                    @Override
                    public void onReward(Bundle extra) {
                        // The add is sent from onReward, not from onVideoComplete, so the voucher
                        // depends on the reward event alone; the flag is passed as false.
                        VoucherCenterAddResource.addVoucher(taskId, false, onAdd);
                    }

                    // Left empty on purpose: completion, clicks, shows, closes, video errors and
                    // skips give no voucher and are not passed on to the caller.
                    @Override
                    public void onVideoComplete(Bundle extra) {
                    }

                    @Override
                    public void onAdClick(Bundle extra) {
                    }

                    @Override
                    public void onAdShow(Bundle extra) {
                    }

                    @Override
                    public void onAdClose(Bundle extra) {
                    }

                    @Override
                    public void onVideoError(Bundle extra) {
                    }

                    @Override
                    public void onSkippedVideo(Bundle extra) {
                    }
                })
                .build());
    }

    public interface onInciteVideoCallback {
        void onGetAdSuccess(MultiAdObject adObject);

        void onGetAdFail();

        void onAddSuccess(@NonNull VoucherCenterAddDTO.VoucherCenterAddData data);

        void onAddFailure();
    }
}
