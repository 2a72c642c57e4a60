/*
 * Builds the install-and-retain task container from a named layout. For each supplied ad, at most
 * two, it creates a VoucherCenterCiLiuItem bound to the same task item and adds its view to the
 * content LinearLayout. How many rows appear also depends on the task's remaining daily quota.
 * Created items are kept in mItems so onDestroy can release each one.
 */
package com.elvenor.advlib.__remote__.ui.incite.vouchercenter.view;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.core.proto.utils.ListUtils;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.bean.VoucherCenterCiLiuData;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.bean.init.VoucherCenterAdTaskListItem;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.viewmodel.VoucherCenterViewModel;

import java.util.ArrayList;
import java.util.List;

public class VoucherCenterCiLiuLayout extends BaseVoucherLayout {
    /**
     * This layout name is handed to the base constructor, which uses it to build the view that
     * initView searches.
     */
    private static final String Voucher_CiLiu_Layout = "voucherciliulayout";
    private LinearLayout mContentLayout;
    private int currentCiLiuTaskCount;
    private int currentCompleteTaskCount;
    final List<VoucherCenterCiLiuItem> mItems = new ArrayList<>();

    public VoucherCenterCiLiuLayout(@NonNull FragmentActivity mContext, @Nullable Bundle arguments, @NonNull VoucherCenterViewModel voucherCenterViewModel) {
        super(mContext, arguments, Voucher_CiLiu_Layout,voucherCenterViewModel);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        mContentLayout = (LinearLayout) findViewById("llCiLiuContent");

    }

    public void setUpView(@NonNull VoucherCenterAdTaskListItem ciLiuTask, @NonNull VoucherCenterCiLiuData centerCiLiuData){
        // Old rows are cleared before rebuilding. An empty or missing ad list leaves the container
        // empty, since the return below comes after this clear.
        mContentLayout.removeAllViews();
        super.setTaskListItemData(ciLiuTask);
        List<AdsObject> ciLiuDataList = centerCiLiuData.getCiLiuData();
        if(ListUtils.getListSize(ciLiuDataList)<=0){
            return;
        }
        // show at most two ads
        if(ListUtils.getListSize(ciLiuDataList)>2){
            ciLiuDataList = ciLiuDataList.subList(0,2);
        }
        currentCiLiuTaskCount = ciLiuDataList.size();
        // Remaining quota is dailyLimit minus completedTimes. With limit 5, 2 done and two ads, 3
        // ≥ 2, so both rows show and the second is marked last. With 4 done, 1 < 2, so only the
        // first ad shows. The else branch also runs when remaining quota is zero or negative.
        if(ciLiuTask.getDailyLimit()-ciLiuTask.getCompletedTimes()>=currentCiLiuTaskCount){
            for(int i =0;i<currentCiLiuTaskCount;i++){
                VoucherCenterCiLiuItem itemLayout = new VoucherCenterCiLiuItem(mActivity, mArguments,this,mVoucherCenterViewModel);
                mItems.add(itemLayout);
                itemLayout.setTaskListItemData(ciLiuTask,ciLiuDataList.get(i),i==ciLiuDataList.size()-1);
                mContentLayout.addView(itemLayout.getView());
            }
        }else{
            VoucherCenterCiLiuItem itemLayout = new VoucherCenterCiLiuItem(mActivity, mArguments,this,mVoucherCenterViewModel);
            mItems.add(itemLayout);
            itemLayout.setTaskListItemData(ciLiuTask,ciLiuDataList.get(0),true);
            mContentLayout.addView(itemLayout.getView());
        }
    }

    /**
     * Each item's onDestroy cancels its countdown, drops its download callback and unregisters it
     * from EventBus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (VoucherCenterCiLiuItem item : mItems) {
            item.onDestroy();
        }
    }
}
