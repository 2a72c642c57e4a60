/*
 * Fetches the user's voucher data from the voucher center's user endpoint and publishes it as
 * Event-wrapped Resources in LiveData. The first value is loading, then success or error.
 */
package com.elvenor.advlib.__remote__.ui.incite.vouchercenter.resources;

import androidx.lifecycle.MutableLiveData;

import com.elvenor.advlib.__remote__.base.mvvm.Resource;
import com.elvenor.advlib.__remote__.core.coreutils.CoreConstant;
import com.elvenor.advlib.__remote__.ui.incite.HttpLite;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.base.Event;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.bean.VoucherCenterUserDTO;

public class VoucherCenterUserVoucherResource {

    /**
     * The user's vouchers from the server: loading at once, then the data or the error.
     */
    public static MutableLiveData<Event<Resource<VoucherCenterUserDTO.VoucherCenterUserData>>> getVoucherCount() {
        MutableLiveData<Event<Resource<VoucherCenterUserDTO.VoucherCenterUserData>>> voucherData = new MutableLiveData<>();
        voucherData.setValue(new Event<>(Resource.loading(null)));
        HttpLite.get().doGet(CoreConstant.VOUCHER_CENTER_URL + "user", null, new HttpLite.HttpCallback<VoucherCenterUserDTO>() {
            @Override
            public void onSuccess(VoucherCenterUserDTO user) {
                // Only code 0 passes the data on, and that data may still be null if the reply had
                // none. Any other code becomes an error whose message is the code; for example,
                // code 3 gives "code 3".
                voucherData.setValue(new Event<>(user.getCode() == 0 ? Resource.success(user.getData())
                        : Resource.error("code " + user.getCode())));
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // A failed request gives an error that holds the exception's message.
                voucherData.setValue(new Event<>(Resource.error(e.getMessage())));
            }
        });
        return voucherData;
    }
}
