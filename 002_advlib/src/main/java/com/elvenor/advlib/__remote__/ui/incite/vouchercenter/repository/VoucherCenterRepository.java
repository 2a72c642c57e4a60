/*
 * Singleton facade for the voucher center's data requests. Each method forwards its arguments to a
 * static method of one resources class and either returns that class's LiveData or passes on the
 * caller's callback. It holds no state of its own, so any needed order of calls lies with the
 * resources classes and their callers. Some results come as plain Resource LiveData, others as
 * Resource wrapped in Event, and two requests report only through callbacks.
 */
package com.elvenor.advlib.__remote__.ui.incite.vouchercenter.repository;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.elvenor.advlib.__remote__.base.mvvm.Resource;
import com.elvenor.advlib.__remote__.core.MultiAdObject;
import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.base.Event;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.bean.VoucherCenterCiLiuData;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.bean.VoucherCenterUserDTO;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.bean.init.VoucherCenterInitialData;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.resources.VoucherCenterAddResource;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.resources.VoucherCenterCiLiuResource;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.resources.VoucherCenterCommonAdResource;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.resources.VoucherCenterInciteVideoResource;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.resources.VoucherCenterInitialResource;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.resources.VoucherCenterInteractionAdResource;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.resources.VoucherCenterUserVoucherResource;

/**
 * @description 提现中心Repository
 */
public class VoucherCenterRepository {

    /**
     * Lazy holder idiom: the JVM initializes SingletonHolder on the first call here, and class
     * initialization guarantees INSTANCE is created once, even when several threads call at the
     * same time.
     */
    public static VoucherCenterRepository getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * isFirstRequest is passed through unchanged, while the second argument is fixed to false for
     * every call made through this repository.
     */
    public MutableLiveData<Resource<VoucherCenterInitialData>> requestInitialData(boolean isFirstRequest) {
        return VoucherCenterInitialResource.getInitialData(isFirstRequest, false);
    }

    public MutableLiveData<Event<Resource<VoucherCenterUserDTO.VoucherCenterUserData>>> requestVoucherData() {
        // Unlike requestInitialData, the result is wrapped in Event as well as Resource.
        return VoucherCenterUserVoucherResource.getVoucherCount();
    }

    public MutableLiveData<Resource<VoucherCenterCiLiuData>> requestCiLiuData(String ciLiuSlotId) {
        return VoucherCenterCiLiuResource.getCiLiuData(ciLiuSlotId);
    }


    /**
     * 添加提现券
     */
    public void requestAddVoucher(int taskId, VoucherCenterAddResource.OnAddVoucherCallback addVoucherCallback) {
        // The false argument is fixed here, and nothing is returned, so the outcome reaches the
        // caller only through addVoucherCallback.
        VoucherCenterAddResource.addVoucher(taskId, false, addVoucherCallback);
    }

    /**
     * 获取激励视频
     */
    public void requestInciteVideo(int taskId, String slotId, VoucherCenterInciteVideoResource.onInciteVideoCallback onInciteVideoCallback) {
        VoucherCenterInciteVideoResource.requestInciteVideo(taskId, slotId, onInciteVideoCallback);
    }

    /**
     * 请求广告物料
     */
    public MutableLiveData<Event<Resource<AdsObject>>> requestCommonAd(String slotId, int taskId, @Nullable VoucherCenterCommonAdResource.onAdsObjectCallback onAdsObjectCallback) {
        // onAdsObjectCallback may be null; the same outcome is then read only from the returned
        // LiveData.
        return VoucherCenterCommonAdResource.requestCommonAd(slotId, taskId, onAdsObjectCallback);
    }

    /**
     * 请求 MultiAdObject 对象
     */
    public MutableLiveData<Event<Resource<MultiAdObject>>> requestMultiAdObject(String slotId, int taskId) {
        // Goes to the interaction-ad resource rather than the common-ad one, and takes no
        // callback, so results come only through the returned LiveData.
        return VoucherCenterInteractionAdResource.requestInteractionAd(slotId, taskId);
    }

    private static class SingletonHolder {
        private static final VoucherCenterRepository INSTANCE = new VoucherCenterRepository();
    }
}
