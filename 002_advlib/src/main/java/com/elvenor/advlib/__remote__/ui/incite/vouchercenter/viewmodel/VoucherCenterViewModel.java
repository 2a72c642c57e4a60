/*
 * Holds the voucher center page's LiveData and forwards its other requests to
 * VoucherCenterRepository. Two switchMap chains turn inputs into requests. Each new isFirstRequest
 * value calls requestInitialData with that value, and each commonInteractionSlotId value calls
 * requestMultiAdObject with that slot. Each output follows only the newest request's LiveData. The
 * remaining methods pass their arguments and callbacks straight through.
 */
package com.elvenor.advlib.__remote__.ui.incite.vouchercenter.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.elvenor.advlib.__remote__.base.mvvm.Resource;
import com.elvenor.advlib.__remote__.core.MultiAdObject;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.base.Event;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.bean.VoucherCenterCiLiuData;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.bean.init.VoucherCenterInitialData;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.repository.VoucherCenterRepository;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.resources.VoucherCenterAddResource;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.resources.VoucherCenterCommonAdResource;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.resources.VoucherCenterInciteVideoResource;

/**
 * The voucher center page's data. Setting isFirstRequest (re)loads the page's data (false: a
 * reload, e.g. on a new day); setting commonInteractionSlotId loads an interstitial of that slot.
 */
public class VoucherCenterViewModel extends ViewModel {

    private final VoucherCenterRepository repository = VoucherCenterRepository.getInstance();

    /** The server's time when the page's data was loaded. */
    public int serverTimeInSecond;
    public final MutableLiveData<Boolean> isFirstRequest = new MutableLiveData<>();
    /**
     * Once a newer value is set, the answer to an older request is no longer seen through
     * initialData.
     */
    public final LiveData<Resource<VoucherCenterInitialData>> initialData =
            Transformations.switchMap(isFirstRequest, repository::requestInitialData);
    /** The user's vouchers after each add on the same day. */
    public final MutableLiveData<Event<Integer>> userTotalVoucherCount = new MutableLiveData<>();
    public final MutableLiveData<String> commonInteractionSlotId = new MutableLiveData<>();
    /**
     * Each request passes task id 0, whatever task triggered it. The page drops its observers of
     * this on every reload.
     */
    public final LiveData<Event<Resource<MultiAdObject>>> commonInteractionData =
            Transformations.switchMap(commonInteractionSlotId, slotId -> repository.requestMultiAdObject(slotId, 0));

    /**
     * Returns the repository's LiveData for the slot unchanged; nothing is cached here.
     */
    public LiveData<Resource<VoucherCenterCiLiuData>> requestCiLiuData(String slotId) {
        return repository.requestCiLiuData(slotId);
    }

    public void requestCommonAd(String slotId, int taskId, VoucherCenterCommonAdResource.onAdsObjectCallback callback) {
        repository.requestCommonAd(slotId, taskId, callback);
    }

    public void requestAddVoucher(int taskId, VoucherCenterAddResource.OnAddVoucherCallback callback) {
        repository.requestAddVoucher(taskId, callback);
    }

    public void requestInciteVideo(int taskId, String slotId, VoucherCenterInciteVideoResource.onInciteVideoCallback callback) {
        repository.requestInciteVideo(taskId, slotId, callback);
    }
}
