/*
 * Asks the server to credit a task's vouchers and reports the outcome to a callback with two
 * branches. The request goes to the voucher center's add endpoint with the task id as its only
 * parameter. A reply counts as success only when its code is 0 and it carries data. A refused
 * reply and a failed request both end in onAddFailure.
 */
package com.elvenor.advlib.__remote__.ui.incite.vouchercenter.resources;

import androidx.annotation.NonNull;

import com.elvenor.advlib.__remote__.core.coreutils.CoreConstant;
import com.elvenor.advlib.__remote__.ui.incite.HttpLite;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.VoucherCenterTraceHelper;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.bean.VoucherCenterAddDTO;

import java.util.Collections;

public class VoucherCenterAddResource {

    /**
     * Asks the server to add the task's vouchers: the callback hears the result, or that the server
     * refused or could not be reached. The flag is not used here.
     */
    public static void addVoucher(int taskId, boolean flag, OnAddVoucherCallback callback) {
        HttpLite.get().doGet(CoreConstant.VOUCHER_CENTER_URL + "add", Collections.singletonMap("taskId", String.valueOf(taskId)),
                new HttpLite.HttpCallback<VoucherCenterAddDTO>() {
                    @Override
                    public void onSuccess(VoucherCenterAddDTO add) {
                        // A code of 0 with no data also counts as refused, so onAddSuccess is
                        // never handed a null.
                        if (add.getCode() == 0 && add.getData() != null) {
                            callback.onAddSuccess(add.getData());
                        } else {
                            // The task id and the server's code go to the log so that a refusal
                            // can be told apart from a network failure, since both reach the
                            // caller as the same onAddFailure.
                            VoucherCenterTraceHelper.log("加券被拒绝 taskId = " + taskId + " code = " + add.getCode());
                            callback.onAddFailure();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        callback.onAddFailure();
                    }
                });
    }

    public interface OnAddVoucherCallback {
        void onAddSuccess(@NonNull VoucherCenterAddDTO.VoucherCenterAddData data);

        void onAddFailure();
    }
}
