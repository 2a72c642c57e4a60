/*
 * Fetches the CiLiu ads of one slot from the voucher center's ciliu endpoint and exposes the
 * outcome as LiveData. The returned LiveData holds a loading Resource before the request starts.
 * It then moves to success with the parsed data, or to error with the exception's message.
 */
package com.elvenor.advlib.__remote__.ui.incite.vouchercenter.resources;

import androidx.lifecycle.MutableLiveData;

import com.elvenor.advlib.__remote__.base.mvvm.Resource;
import com.elvenor.advlib.__remote__.core.coreutils.CoreConstant;
import com.elvenor.advlib.__remote__.ui.incite.HttpLite;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.bean.VoucherCenterCiLiuData;

import java.util.Collections;

public class VoucherCenterCiLiuResource {

    /**
     * The CiLiu ads of the slot from the server: loading at once, then the ads or the error.
     */
    public static MutableLiveData<Resource<VoucherCenterCiLiuData>> getCiLiuData(String slotId) {
        MutableLiveData<Resource<VoucherCenterCiLiuData>> ciLiuData = new MutableLiveData<>();
        // This is set before the request, so loading is the first value and an answer always
        // replaces it; observers have to skip it, as the page does by checking for SUCCESS.
        ciLiuData.setValue(Resource.loading(null));
        HttpLite.get().doGet(CoreConstant.VOUCHER_CENTER_URL + "ciliu", Collections.singletonMap("slotId", slotId),
                new HttpLite.HttpCallback<VoucherCenterCiLiuData>() {
                    @Override
                    public void onSuccess(VoucherCenterCiLiuData data) {
                        ciLiuData.setValue(Resource.success(data));
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // The error carries only the exception's message, not the exception
                        // itself.
                        ciLiuData.setValue(Resource.error(e.getMessage()));
                    }
                });
        return ciLiuData;
    }
}
