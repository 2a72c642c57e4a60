/*
 * Runs a daily interaction task row that needs no ad. It stores today's tap count in UniBundle
 * under "vouchercenter" plus the app key plus the task id, and zeroes it when DateUtils reports a
 * new day. setTaskUnCompleteProcess reads the count, and updateUI then shows either the completed
 * layout, once the count reaches the daily limit, or the start button. Each tap raises and stores
 * the count, refreshes the layout and opens ADBrowser with the task's h5_url.
 */
package com.elvenor.advlib.__remote__.ui.incite.vouchercenter.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.elvenor.advlib.__remote__.core.coreutils.CoreConstant;
import com.elvenor.advlib.__remote__.core.proto.utils.DateUtils;
import com.elvenor.advlib.__remote__.framework.UniBundle;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.VoucherCenterTraceHelper;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.viewmodel.VoucherCenterViewModel;
import com.elvenor.advlib.ui.front.ADBrowser;

public class VoucherCenterCommonHDItem extends VoucherCenterCommonItem {

    /**
     * Today's tap count for this task, equal to the stored value after each tap.
     */
    private int savedCount;

    public VoucherCenterCommonHDItem(@NonNull FragmentActivity activity, @Nullable Bundle bundle,
                                     @NonNull VoucherCenterViewModel viewModel) {
        super(activity, bundle, viewModel);
    }

    @Override
    protected void setTaskCompleteProcess() {

    }

    @Override
    protected void setTaskUnCompleteProcess() {
        // 按taskid 判断，如果不是新的一天，不重置存储中已经完成的个数
        int taskId = taskListItemData.getId();
        if (DateUtils.isNewDay(String.valueOf(taskId))) {
            VoucherCenterTraceHelper.log("是新的一天，设置初始值为0");
            // Runs before the read below, so on a new day the count starts at 0 instead of the
            // previous day's value.
            UniBundle.putInt("vouchercenter" + CoreConstant.APP_KEY + taskId, 0);
        }

        // 拿到当前任务已经完成的次数，然后根据次数修改显示的逻辑
        savedCount = UniBundle.getInt("vouchercenter" + CoreConstant.APP_KEY + taskId);
        VoucherCenterTraceHelper.log("当前日常任务中互动任务已经完成的次数 = " + savedCount);
        updateUI();
    }

    /**
     * With a daily limit of 2, the second tap moves the count from 1 to 2 and hides the button, so
     * no further tap is possible until a new day resets the count.
     */
    private void updateUI() {
        if (savedCount >= taskListItemData.getDailyLimit()) {
            llTaskComplete.setVisibility(View.VISIBLE);
            mTvTaskUnComplete.setVisibility(View.GONE);
        }else {
            llTaskComplete.setVisibility(View.GONE);
            mTvTaskUnComplete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initChildLiveDataObserver() {

    }

    @Override
    protected void initChildClickListener() {
        mTvTaskUnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count is stored and the layout updated before the browser starts, so the tap
                // is counted whatever happens on the opened page.
                savedCount++;
                UniBundle.putInt("vouchercenter" + CoreConstant.APP_KEY + taskListItemData.getId(), savedCount);
                updateUI();
                Intent intent = new Intent(mActivity, ADBrowser.class);
                // ADBrowser gets the task URL as the intent action, not as intent data.
                intent.setAction(taskListItemData.h5_url);
                mActivity.startActivity(intent);
                VoucherCenterTraceHelper.report("VOUCHER_CLICK_HUDONG");
                VoucherCenterTraceHelper.trace("点击日常任务中互动任务按钮，h5_url = " + taskListItemData.h5_url + ", 当前完成次数 = " + savedCount);
                UniBundle.putInt("vouchercenter" + CoreConstant.APP_KEY + taskListItemData.getId(), savedCount);
            }
        });
    }
}
