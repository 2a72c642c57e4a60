/*
 * Requests an ad of type 2 for a slot and publishes each state as an Event-wrapped Resource in
 * LiveData: loading first, then the ad or the failure message. The task id is used only in the
 * failure log.
 */
package com.elvenor.advlib.__remote__.ui.incite.vouchercenter.resources;

import androidx.lifecycle.MutableLiveData;

import com.elvenor.advlib.__remote__.base.mvvm.Resource;
import com.elvenor.advlib.__remote__.core.MultiAdObject;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.VoucherCenterTraceHelper;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.base.Event;
import com.elvenor.advlib.core.AdRequestParam;
import com.elvenor.advlib.core.IMultiAdObject;
import com.elvenor.advlib.trdparty.unionset.network.MultiNetUtils;

public class VoucherCenterInteractionAdResource {

    /**
     * An interstitial ad of the slot: loading at once, then the ad or the error.
     */
    public static MutableLiveData<Event<Resource<MultiAdObject>>> requestInteractionAd(String slotId, int taskId) {
        MutableLiveData<Event<Resource<MultiAdObject>>> interactionData = new MutableLiveData<>();
        // This is set before the request, so loading is always the first value; each state gets
        // its own Event object.
        interactionData.setValue(new Event<>(Resource.loading(null)));
        MultiNetUtils.invokeADV(new AdRequestParam.Builder()
                .adslotID(slotId)
                .adType(2)
                .adLoadListener(new AdRequestParam.ADLoadListener() {
                    @Override
                    public void onADLoaded(IMultiAdObject ad) {
                        // The cast requires the loaded ad to be a MultiAdObject; any other
                        // IMultiAdObject type would throw ClassCastException.
                        interactionData.setValue(new Event<>(Resource.success((MultiAdObject) ad)));
                    }

                    @Override
                    public void onAdFailed(String message) {
                        // The log records the task id, the slot and the message together, while
                        // the Resource carries only the message.
                        VoucherCenterTraceHelper.log("插屏广告请求失败 taskId = " + taskId + " ,slotId = " + slotId + " ," + message);
                        interactionData.setValue(new Event<>(Resource.error(message)));
                    }
                })
                .build());
        return interactionData;
    }
}
