/*
 * Builds the voucher center page in code and fills it from the view model's initial data. onCreate
 * lays out a hidden loading tip above a scrolling column, observes the initial data and the user's
 * total, then sets isFirstRequest to start the first load. Each successful load tears down the
 * current layouts and adds one layout per task, chosen by its ad type. mLayouts keeps them in page
 * order, so they can be destroyed later and so that late CiLiu answers can be checked against the
 * current page.
 */
package com.elvenor.advlib.__remote__.ui.incite.vouchercenter.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.elvenor.advlib.__remote__.base.mvvm.Resource;
import com.elvenor.advlib.__remote__.base.mvvm.Status;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.base.EventObserver;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.bean.init.VoucherCenterAdTaskListItem;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.bean.init.VoucherCenterInitialData;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.viewmodel.VoucherCenterViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The voucher center page, built from the server's tasks: a king-kong tile for each reward-video
 * task (ad type 4, with the re-activation task beside it), a row for each daily task by its ad
 * type (2 interaction, 11 re-activation, 33 new install, 44 H5, 55 landing page) and the CiLiu
 * block (77). A reload of the data (a new day) builds it anew; each add on the same day shows the
 * success dialog with the user's new total.
 */
public class VoucherCenterActivity extends FragmentActivity {

    /**
     * The layouts on the page, in the order they were added. The first one shows the success
     * dialog, so get(0) needs at least one layout on the page when a total arrives.
     */
    final List<BaseVoucherLayout> mLayouts = new ArrayList<>();
    private LinearLayout mContent;
    private LinearLayout mLoadingTip;
    private VoucherCenterViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mLoadingTip = new LinearLayout(this);
        mLoadingTip.setVisibility(View.GONE);
        TextView loading = new TextView(this);
        loading.setText("加载中…");
        mLoadingTip.addView(loading);
        root.addView(mLoadingTip);
        mContent = new LinearLayout(this);
        mContent.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(mContent);
        root.addView(scroll);
        setContentView(root);

        mViewModel = new VoucherCenterViewModel();
        mViewModel.initialData.observe(this, this::onInitialData);
        // The success dialog is shown by whichever layout is first on the page, not by the layout
        // whose task was credited.
        mViewModel.userTotalVoucherCount.observe(this, new EventObserver<>(total ->
                mLayouts.get(0).showDialog(BaseVoucherLayout.Add_Voucher_Success_Dialog, false, total, null)));
        // This is set last, once both observers are in place; true marks the first request.
        mViewModel.isFirstRequest.setValue(true);
    }

    private void onInitialData(Resource<VoucherCenterInitialData> resource) {
        // Loading and error values leave the current page as it is.
        if (resource.getStatus() != Status.SUCCESS) {
            return;
        }
        // The old layouts are destroyed before the new ones are built, so a reload never shows two
        // sets at once.
        destroyLayouts();
        mViewModel.serverTimeInSecond = resource.getData().getServerTime();
        List<VoucherCenterAdTaskListItem> tasks = resource.getData().getTaskList();
        VoucherCenterAdTaskListItem laHuoTask = null;
        // Only the first task of type 11 is taken: with types [4, 11, 2, 11], index 1 is paired
        // with the tile and index 3 is not.
        for (VoucherCenterAdTaskListItem task : tasks) {
            if (task.getAdType() == 11 && laHuoTask == null) {
                laHuoTask = task;
            }
        }
        for (int i = 0; i < tasks.size(); i++) {
            VoucherCenterAdTaskListItem task = tasks.get(i);
            VoucherCenterCommonItem row = null;
            switch (task.getAdType()) {
                case 4:
                    // If there is no type-11 task, the reward-video task gets no tile at all.
                    if (laHuoTask != null) {
                        VoucherCenterKingKongItem tile = new VoucherCenterKingKongItem(this, null, mViewModel);
                        tile.setTaskListItemData(task, laHuoTask, mLoadingTip);
                        add(tile);
                    }
                    break;
                case 77:
                    VoucherCenterCiLiuLayout ciLiu = new VoucherCenterCiLiuLayout(this, null, mViewModel);
                    add(ciLiu);
                    mViewModel.requestCiLiuData(task.getSlotId()).observe(this, ads -> {
                        // The status check skips the loading value. The contains check fails once
                        // a reload has replaced this block, so a late answer cannot fill a layout
                        // that is no longer shown.
                        if (ads.getStatus() == Status.SUCCESS && mLayouts.contains(ciLiu)) {
                            ciLiu.setUpView(task, ads.getData());
                        }
                    });
                    break;
                case 2:
                    row = new VoucherCenterComInterItem(this, null, mViewModel);
                    break;
                case 11:
                    row = new VoucherCenterCommonLaHuoItem(this, null, mViewModel);
                    break;
                case 33:
                    row = new VoucherCenterCommonLaXinItem(this, null, mViewModel);
                    break;
                case 44:
                    row = new VoucherCenterCommonHDItem(this, null, mViewModel);
                    break;
                case 55:
                    row = new VoucherCenterComLandPageItem(this, null, mViewModel);
                    break;
                default:
                    break;
            }
            if (row != null) {
                // The last flag is true only for the list's final task, so if that task is type 4
                // or 77, no row gets true. For types [4, 11, 2, 11] the rows are indices 1, 2 and
                // 3, and only index 3 is last.
                row.setTaskListItemData(task, task, mLoadingTip, i == tasks.size() - 1);
                add(row);
            }
        }
    }

    private void add(BaseVoucherLayout layout) {
        mLayouts.add(layout);
        mContent.addView(layout.getView());
    }

    private void destroyLayouts() {
        // Each layout's onDestroy runs while it is still listed, before the list is cleared and
        // its views are removed.
        for (BaseVoucherLayout layout : mLayouts) {
            layout.onDestroy();
        }
        // The rows observe the view model for the page's lifetime: the removed ones stop hearing it.
        mViewModel.commonInteractionData.removeObservers(this);
        mLayouts.clear();
        mContent.removeAllViews();
    }

    @Override
    protected void onDestroy() {
        destroyLayouts();
        super.onDestroy();
    }
}
