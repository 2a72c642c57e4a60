/*
 * Base for the voucher center's task views. Subclasses inflate a layout from the cached JSON style
 * named by styleId and look up its children by string id through the same parser, so initView must
 * run before findViewById. After a voucher is added, it compares the add time with the view
 * model's server time. On a later day it sets isFirstRequest to false; otherwise it pushes the new
 * total count into the view model. It also builds dialogs from JSON styles, tracks the last one in
 * mDialog so a close click or onDestroy can dismiss it, and shows a two-color toast for added
 * vouchers.
 */
package com.elvenor.advlib.__remote__.ui.incite.vouchercenter.view;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.elvenor.advlib.__remote__.core.proto.utils.DateUtils;
import com.elvenor.advlib.__remote__.framework.Ch4omeFw.dialog.SafeDialog;
import com.elvenor.advlib.__remote__.ui.banner.json2view.Paser;
import com.elvenor.advlib.__remote__.ui.banner.json2view.bean.JsonStyleBean;
import com.elvenor.advlib.__remote__.ui.banner.json2view.cache.JsonCache;
import com.elvenor.advlib.__remote__.ui.incite.ToastUtils;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.VoucherCenterTraceHelper;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.base.Event;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.bean.VoucherCenterAddDTO;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.bean.VoucherCenterUserDTO;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.bean.init.VoucherCenterAdTaskListItem;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.viewmodel.VoucherCenterViewModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class BaseVoucherLayout {

    /**
     * Both gaps are in milliseconds: 5 * 1000 = 5000 here and 15 * 1000 = 15000 below. Both fields
     * are protected and not final, so subclasses can change them.
     */
    protected int mLaHuoCheckPlayTimeGap = 5 * 1000;//拉活任务，检查联网时长
    protected int mLaXinCheckPlayTimeGap = 15 * 1000;//拉新任务，检查联网时长
    @Nullable
    protected View mView;
    @Nullable
    protected Bundle mArguments;
    @NonNull
    protected String styleId;
    @NonNull
    protected FragmentActivity mActivity;
    @NonNull
    protected Paser mParser;
    /**
     * showDialog compares its styleID with these two IDs to decide how to fill the dialog; any
     * other style shows with only its close button wired.
     */
    protected static final String Add_Voucher_Success_Dialog = "vouchersuccessdialog";
    protected static final String Rule_Dialog = "vouchercenterruledialog";
    private Dialog mDialog;


    @NonNull
    protected VoucherCenterViewModel mVoucherCenterViewModel;

    protected String currentPlayFinishPkgName;//当前视频结束观看时的应用包名
    /**
     * Marked NonNull but assigned only by setTaskListItemData, so it is null until one of those
     * overloads runs.
     */
    @NonNull
    protected VoucherCenterAdTaskListItem taskListItemData;//当前任务对应的栏位视图数据对象
    protected VoucherCenterAdTaskListItem backendTaskItemData;//当前任务对应的后端任务对象

    /**
     * Source-retained, so it exists only when reading the code; the four values are plain int
     * constants 1 to 4.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface InciteTaskState {
        int TYPE_SHOW_INCITEVIDEO = 1;   //显示观看激励视频
        int TYPE_SHOW_OTHER = 2;         //任务状态展示其他
        int TYPE_SHOW_COUNTDOWN = 3;     //任务状态展示具体时间
        int TYPE_SHOW_COMPLETE = 4;      //任务都完成，展示已完成
    }

    /**
     * Only stores the arguments; initView must run afterwards to build the view and the parser.
     */
    public BaseVoucherLayout(@NonNull FragmentActivity mContext, @Nullable Bundle mArguments, @NonNull String styleId, @NonNull VoucherCenterViewModel voucherCenterViewModel) {
        this.mActivity = mContext;
        this.styleId = styleId;
        this.mArguments = mArguments;
        this.mVoucherCenterViewModel = voucherCenterViewModel;
    }

    /**
     * 初始化视图
     */
    protected void initView() {
        VoucherCenterTraceHelper.log("BaseVoucherLayout initView");

        mParser = new Paser(mActivity);
        // The style is read from the local cache; when it is missing, mView stays null and no view
        // is built.
        JsonStyleBean bean = JsonCache.hasLocalJsonWithRecode(styleId);
        if (bean != null)
            mView = mParser.json2vieWithRecode(bean);
    }

    /**
     * 设置视图栏位item数据
     */
    protected void setTaskListItemData(@NonNull VoucherCenterAdTaskListItem taskListItemData) {
        // This overload leaves backendTaskItemData at its previous value, which is null unless the
        // two-argument form ran earlier.
        this.taskListItemData = taskListItemData;
    }

    /**
     * 设置视图栏位item数据和后端的任务item数据
     */
    protected void setTaskListItemData(@NonNull VoucherCenterAdTaskListItem taskListItemData, @NonNull VoucherCenterAdTaskListItem backendTaskItemData) {
        this.taskListItemData = taskListItemData;
        this.backendTaskItemData = backendTaskItemData;
    }

    /**
     * 添加提现券成功
     */
    protected void onAddVoucherSuccess(VoucherCenterAddDTO.VoucherCenterAddData response) {
        // lastTime is in seconds, like serverTimeInSecond. Both are multiplied by 1000L, and the
        // long literal keeps the product from overflowing int, which would happen for any value
        // above 2147483 seconds.
        int lastTime = response.getLastTime();
        VoucherCenterTraceHelper.report("ADD_VOUCHER_SUCCESS");

        //服务器时间（初始化）
        int serverTime = mVoucherCenterViewModel.serverTimeInSecond;
        //加券使用时间
        int addTime = lastTime;

        //判断是否跨天了（相差一天）
        int dayGap = DateUtils.getGapDay(serverTime * 1000L, addTime * 1000L);
        // Only a positive gap takes this branch. A gap of 0 or less updates the total count in
        // place, while a later day instead sets isFirstRequest to false and leaves the count to
        // whatever that change triggers.
        if (dayGap > 0) {
            mVoucherCenterViewModel.isFirstRequest.setValue(false);
            VoucherCenterTraceHelper.trace("加券成功后，已经是第二天，开始重新请求初始化配置数据，更新全页面数据");

        } else {

            // On the same day, the new total from the response is pushed straight into the shared
            // view model as a one-time Event.
            mVoucherCenterViewModel.userTotalVoucherCount.setValue(new Event<>(response.getTotalVoucherCount()));
            VoucherCenterTraceHelper.trace("加券成功后，仍处于当天，更新当前任务item和券总数显示");
        }
    }

    /**
     * Only reports the failure; any UI feedback is left to subclasses that override this method.
     */
    protected void onAddVoucherFail() {
        VoucherCenterTraceHelper.report("ADD_VOUCHER_FAILURE");

    }


    public View getView() {
        return mView;
    }

    /**
     * 根据id ，在布局中查找子视图
     */
    protected View findViewById(String id) {
        // Uses the main layout's parser from initView, not a dialog's parser, so only ids in the
        // main layout are found.
        return mParser.getViewById(id);
    }


    protected void onDestroy() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * 展示弹窗
     */
    protected void showDialog(String styleID, boolean isSignInTask, int addVoucherCount, @Nullable String ruleContent) {

        // Returns without showing anything when the requested style is not in the local cache.
        JsonStyleBean styleJson = JsonCache.hasLocalJsonWithRecode(styleID);
        if (styleJson == null)
            return;
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // One listener serves both buttons; it dismisses whichever dialog mDialog holds at
                // the time of the click.
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }
            }
        };
        // A separate parser keeps the dialog's view ids apart from those of the main layout held
        // in mParser.
        Paser paser = new Paser(mActivity, null, null);
        View popView = paser.json2vieWithRecode(styleJson);

        // A missing or wrongly typed child view throws inside this try; the catch still lets the
        // dialog show, with the remaining steps skipped.
        try {
            ImageView closeBtn = (ImageView) paser.getViewById("closeBtn");
            //加券成功的弹窗的处理
            if (TextUtils.equals(Add_Voucher_Success_Dialog, styleID)) {
                TextView tvTitle = (TextView) paser.getViewById("dialogtitle");
                TextView positiveBtn = (TextView) paser.getViewById("positiveBtn");
                TextView tvVoucherCount = (TextView) paser.getViewById("tvVoucherCount");
                // Concatenating with an empty string turns the int into text; for example, 3
                // becomes "3".
                tvVoucherCount.setText(addVoucherCount + "");

                if (isSignInTask) {
                    tvTitle.setText("签到成功，恭喜获得");
                } else {
                    tvTitle.setText("任务已完成，恭喜获得");
                }
                positiveBtn.setOnClickListener(listener);

            } else if (TextUtils.equals(Rule_Dialog, styleID)) {
                TextView tvContent = (TextView) paser.getViewById("tvContent");
                tvContent.setText(ruleContent);
            }

            // Wired for every style; for the success style, positiveBtn closes the dialog as well.
            closeBtn.setOnClickListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // mDialog is assigned before show so the listener and onDestroy can reach it. The
        // transparent window background means only the inflated layout is drawn, without the
        // default dialog background.
        mDialog = new SafeDialog(mActivity);
        mDialog.setContentView(popView);
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDialog.show();
    }

    /**
     * 刷新余额
     */
    public void updateVoucherCount(VoucherCenterUserDTO.VoucherCenterUserData data) {
    }


    /**
     * 提现券成功发放 吐司
     */
    protected void showAddVoucherSuccessToast(int addCount, int taskId) {
        // Only a count of exactly 0 shows the failure toast; any other value, negative included,
        // goes to the success branch.
        if (addCount == 0) {
            VoucherCenterTraceHelper.trace("提现券发放数量0，当前任务ID =" + taskId);

            ToastUtils.showShortHorizontal(mActivity, "提现券发放失败", "vouchercentertoast");
        } else {
            // For addCount 2, firstPart is "提现券+2\n", 6 characters, and secondPart is 7, so the
            // spans below cover [0,6) in white and [6,13) in yellow.
            String firstPart = "提现券+" + addCount + "\n";
            String secondPart = "提现券发放成功";
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

            ForegroundColorSpan firstColorSpan = new ForegroundColorSpan(Color.parseColor("#FFFFFFFF"));
            ForegroundColorSpan secondColorSpan = new ForegroundColorSpan(Color.parseColor("#FFFFEC8B"));

            spannableStringBuilder.append(firstPart);
            spannableStringBuilder.append(secondPart);
            // SPAN_INCLUSIVE_EXCLUSIVE means text inserted at a span's start joins the span, while
            // text inserted at its end does not.
            spannableStringBuilder.setSpan(firstColorSpan, 0, firstPart.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(secondColorSpan, firstPart.length(),
                    firstPart.length() + secondPart.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ToastUtils.showShortHorizontal(mActivity, spannableStringBuilder, "vouchercentertoast");
            VoucherCenterTraceHelper.trace("提现券发放数量 = " + addCount + " ，当前任务ID =" + taskId);

        }
    }
}
