package com.elvenor.advlib.__remote__.ui.incite.vouchercenter.resources;

import androidx.lifecycle.MutableLiveData;

import com.elvenor.advlib.__remote__.base.mvvm.Resource;
import com.elvenor.advlib.__remote__.core.coreutils.CoreConstant;
import com.elvenor.advlib.__remote__.ui.incite.HttpLite;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.VoucherCenterTraceHelper;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.bean.init.VoucherCenterInitialData;

public class VoucherCenterInitialResource {

    /**
     * The page's data from the server: loading at once, then the data or the error.
     * isFirstRequest is false when the page is reloaded; the flag is not used here.
     */
    public static MutableLiveData<Resource<VoucherCenterInitialData>> getInitialData(boolean isFirstRequest, boolean flag) {
        MutableLiveData<Resource<VoucherCenterInitialData>> initialData = new MutableLiveData<>();
        // Set before the request starts; setValue needs the main thread.
        initialData.setValue(Resource.loading(null));
        VoucherCenterTraceHelper.log("请求初始化数据 isFirstRequest = " + isFirstRequest);
        HttpLite.get().doGet(CoreConstant.VOUCHER_CENTER_URL + "init", null, new HttpLite.HttpCallback<VoucherCenterInitialData>() {
            @Override
            public void onSuccess(VoucherCenterInitialData data) {
                initialData.setValue(Resource.success(data));
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // The page acts only on SUCCESS, so after a failure it keeps the layouts it
                // already shows.
                initialData.setValue(Resource.error(e.getMessage()));
            }
        });
        return initialData;
    }
}
