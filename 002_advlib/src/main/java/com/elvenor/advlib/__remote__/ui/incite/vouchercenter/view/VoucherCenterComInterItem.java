/*
 * Shows a daily interstitial-ad task row whose progress is a click counter stored in UniBundle.
 * The key is "vouchercenter" plus the app key plus the task id. The button hands the slot id to
 * the view model, and ads delivered through commonInteractionData are bound with a click listener.
 * The first click on each ad object increments and saves the counter. updateUI compares the
 * counter with the daily limit to pick the complete or incomplete view. The stored count is reset
 * to 0 whenever DateUtils reports a new day for the task id.
 */
package com.elvenor.advlib.__remote__.ui.incite.vouchercenter.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.elvenor.advlib.__remote__.base.mvvm.Resource;
import com.elvenor.advlib.__remote__.core.MultiAdObject;
import com.elvenor.advlib.__remote__.core.coreutils.CoreConstant;
import com.elvenor.advlib.__remote__.core.proto.utils.DateUtils;
import com.elvenor.advlib.__remote__.framework.UniBundle;
import com.elvenor.advlib.__remote__.ui.incite.ToastUtils;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.VoucherCenterTraceHelper;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.base.EventObserver;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.base.Function;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.viewmodel.VoucherCenterViewModel;
import com.elvenor.advlib.core.IMultiAdObject;

public class VoucherCenterComInterItem extends VoucherCenterCommonItem{
    /**
     * In-memory copy of the persisted click count. It is loaded in setTaskUnCompleteProcess and
     * written back on each counted click.
     */
    private int savedCount;
    public VoucherCenterComInterItem(@NonNull FragmentActivity mContext, @Nullable Bundle arguments, @NonNull VoucherCenterViewModel voucherCenterViewModel) {
        super(mContext, arguments,voucherCenterViewModel);
    }

    @Override
    protected void setTaskCompleteProcess() {

    }

    @Override
    protected void setTaskUnCompleteProcess() {
        int taskId = taskListItemData.getId();
        // The reset runs before the read, so the first visit on a new day loads 0 instead of
        // yesterday's total.
        if (DateUtils.isNewDay(String.valueOf(taskId))) {
            VoucherCenterTraceHelper.log("是新的一天，设置初始值为0");
            UniBundle.putInt("vouchercenter"+CoreConstant.APP_KEY + taskId, 0);
        }
        savedCount = UniBundle.getInt("vouchercenter"+CoreConstant.APP_KEY + taskId);
        VoucherCenterTraceHelper.log("当前日常任务中插屏任务已经完成的次数 = "+savedCount);
        updateUI();

    }

    @Override
    protected void initChildLiveDataObserver() {
        // The observer is tied to mActivity as lifecycle owner. Each delivered resource is handled
        // by status: success binds the ad, error shows a toast.
        mVoucherCenterViewModel.commonInteractionData.observe(mActivity, new EventObserver<>(new Function<Resource<MultiAdObject>>() {
            @Override
            public void apply(Resource<MultiAdObject> adsObjectResource) {
                if(adsObjectResource!=null){
                    switch (adsObjectResource.getStatus()){
                        case SUCCESS:
                            MultiAdObject interactionMultiAdsObject = adsObjectResource.getData();
                            if(interactionMultiAdsObject!=null){
                                // The ad is bound to a fresh, unattached LinearLayout; only the
                                // click listener matters to this row.
                                interactionMultiAdsObject.bindView(new LinearLayout(mActivity), new IMultiAdObject.ADEventListener() {
                                    @Override
                                    public void onADExposed() {

                                    }

                                    @Override
                                    public void onAdClick() {
                                        // The isClicked flag on the ad object stops repeat clicks
                                        // on the same ad from counting. For example, with limit 3
                                        // and count 2, the first click makes 3 and shows complete,
                                        // while a second click only logs.
                                        if(!interactionMultiAdsObject.isClicked){
                                            savedCount++;
                                            updateUI();
                                            // The same key as in setTaskUnCompleteProcess is used,
                                            // so the next load reads this count.
                                            UniBundle.putInt("vouchercenter"+CoreConstant.APP_KEY + taskListItemData.getId(), savedCount);
                                            VoucherCenterTraceHelper.trace("点击插屏广告，当前完成次数 = "+savedCount);
                                            interactionMultiAdsObject.isClicked = true;
                                        }else{
                                            VoucherCenterTraceHelper.trace("点击插屏广告，当前完成次数 = "+savedCount +", 重复点击当前广告");
                                        }
                                    }

                                    @Override
                                    public void onAdFailed(String message) {

                                    }
                                });
                            }
                            break;
                        // Error shows a toast; loading and any other status are ignored.
                        case ERROR:
                            ToastUtils.showShortHorizontal(mActivity, "暂未获取到该任务，请稍后再试～","vouchercentertoast");
                            break;
                        default:
                            break;
                    }
                }
            }
        }));
    }

    private void updateUI(){
        VoucherCenterTraceHelper.log("日常插屏更新UI savedCount = "+savedCount +"，taskListItemData.getDailyLimit()= " + taskListItemData.getDailyLimit());
        // Using ≥ means a count above the limit still shows the complete state.
        if(savedCount >= taskListItemData.getDailyLimit()) {
            VoucherCenterTraceHelper.log("日常插屏更新UI  次数已经达到限制，显示完成状态");
            llTaskComplete.setVisibility(View.VISIBLE);
            mTvTaskUnComplete.setVisibility(View.GONE);
        }else {
            VoucherCenterTraceHelper.log("日常插屏更新UI  次数未达到限制，显示未完成状态");
            llTaskComplete.setVisibility(View.GONE);
            mTvTaskUnComplete.setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected void initChildClickListener() {
        mTvTaskUnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the slot id is handed over here. The observer in initChildLiveDataObserver
                // handles whatever commonInteractionData then delivers.
                mVoucherCenterViewModel.commonInteractionSlotId.setValue(taskListItemData.getSlotId());
                VoucherCenterTraceHelper.report("VOUCHER_CLICK_INTERACTION");
            }
        });
    }

}
