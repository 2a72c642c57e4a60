/*
 * Base for the voucher center's daily-task rows. It hands the "voucherlistitem" layout name to
 * BaseVoucherLayout, binds the row's views by name, and fills title, subtitle, reward text, button
 * text and icon from a VoucherCenterAdTaskListItem. Callers pass data through the public
 * setTaskListItemData, which also keeps the loading tip and the backend interaction task for
 * subclasses. If the item reports no uncompleted tasks, the completed layout shows and
 * setTaskCompleteProcess runs. Otherwise the click listeners and observers are installed and
 * setTaskUnCompleteProcess runs, where subclasses read their own counts.
 */
package com.elvenor.advlib.__remote__.ui.incite.vouchercenter.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.elvenor.advlib.__remote__.core.proto.utils.StringUtils;
import com.elvenor.advlib.__remote__.framework.imageloader.ImageLoaderHelper;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.VoucherCenterTraceHelper;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.bean.init.VoucherCenterAdTaskListItem;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.viewmodel.VoucherCenterViewModel;
import com.elvenor.advlib.__remote__.ui.utils.PlayUtils;

//首页内日常任务 Item
public abstract class VoucherCenterCommonItem extends BaseVoucherLayout {

    /**
     * Layout name handed to the base class constructor; the view names used in initView must exist
     * in it.
     */
    private static final String Voucher_Common_Layout = "voucherlistitem";
    /**
     * The icon file names below are appended to this prefix in setUpView, and subclasses such as
     * the landing-page item reuse it for their default icon.
     */
    protected static final String Image_Url_Prefix = "https://cdn.assets.example/nsdk/res/imgstatic/";
    private static final String Icon_Sign = "coupon_center_sign_icon.png";
    private static final String Icon_HuDong = "coupon_center_reward_icon.png";
    protected static final String Icon_LaXin = "coupon_center_laxin_icon.png";
    protected static final String Icon_Video = "coupon_center_video_icon.png";
    protected static final String Icon_LandPage = "coupon_center_landpage_icon.png";
    protected static final String Icon_Interaction = "coupon_center_interaction_icon.png";
    /**
     * These two texts replace the backend title and subtitle for ad type 11 once no uncompleted
     * tasks remain.
     */
    public static final String LaHuoDoudiCompleteSubTitle = "今日任务完成，明日再来";
    public static final String LaHuoDoudiCompleteTitle = "今日任务完成";


    /**
     * 分割线
     */
    protected View mDividerView;

    /**
     * 标题
     */
    protected TextView mTvTitle;
    protected int mTaskId;

    /**
     * 标题上的数字
     */
    protected TextView mTvTitleTip;

    /**
     * 子标题
     */
    protected TextView mTvSubTitle;

    /**
     * 图标
     */
    protected ImageView mIvCommonIcon;
    protected TextView mTvTaskUnComplete;
    protected LinearLayout llTaskComplete;

    /**
     * Second task item passed in by the public setTaskListItemData for subclasses to use; this
     * class only stores it.
     */
    protected VoucherCenterAdTaskListItem backendInteractionTaskData;

    protected TextView mTvTaskComplete;

    protected LinearLayout mLoadingTipDialog;

    /**
     * Cancelled in onDestroy when set; this class itself never starts it.
     */
    protected CountDownTimer mTimer;

    protected ImageView mIvHandTip;

    protected PlayUtils playUtils;

    public VoucherCenterCommonItem(@NonNull FragmentActivity activity, @Nullable Bundle bundle,
                                   @NonNull VoucherCenterViewModel voucherCenterViewModel) {
        super(activity, bundle, Voucher_Common_Layout, voucherCenterViewModel);
        // initView runs right after super, so every view field is bound before any
        // setTaskListItemData call uses it.
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        // Views are looked up by name string, so these names must match the ids in the
        // voucherlistitem layout or the casts get a missing view.
        mTvTitle = (TextView) findViewById("tvTitle");
        mTvTitleTip = (TextView) findViewById("tvVoucherNum");
        mTvSubTitle = (TextView) findViewById("tvSubTitle");
        mIvCommonIcon = (ImageView) findViewById("ivCommonIcon");
        mTvTaskUnComplete = (TextView) findViewById("tvTaskUnComplete");
        llTaskComplete = (LinearLayout) findViewById("llTaskComplete");
        mTvTaskComplete = (TextView) findViewById("tvTaskComplete");
        mDividerView = findViewById("ivDivider");
    }

    /**
     * @param taskListItemData           当前相应的条目
     * @param backendInteractionTaskData 后端返回的互动任务
     * @param loadingTipDialog           加载提示
     * @param isLastItem                 是否是最后一个Item
     */
    public void setTaskListItemData(@NonNull VoucherCenterAdTaskListItem taskListItemData,
                                    @NonNull VoucherCenterAdTaskListItem backendInteractionTaskData,
                                    @NonNull LinearLayout loadingTipDialog,
                                    boolean isLastItem) {
        // These fields are set before the protected overload runs, so setUpView and the subclass
        // hooks it triggers can already read them.
        this.taskListItemData = taskListItemData;
        this.mLoadingTipDialog = loadingTipDialog;
        this.backendInteractionTaskData = backendInteractionTaskData;
        setTaskListItemData(taskListItemData, isLastItem);
    }

    /**
     * The order matters. The base class stores the data, setUpView fills the views from it, and
     * then the uncompleted count decides which hook runs. A count of 0 or below, such as -1,
     * counts as all done.
     */
    protected void setTaskListItemData(@NonNull VoucherCenterAdTaskListItem itemData, boolean isLastItem) {
        super.setTaskListItemData(itemData);
        setUpView();
        if (isLastItem) {
            mDividerView.setVisibility(View.GONE);
        }else {
            mDividerView.setVisibility(View.VISIBLE);
        }

        // 从后台拿到的任务是否全部完成状态
        int taskUnCompleteCount = itemData.getUnCompleteTaskCount();
        if (taskUnCompleteCount <= 0) {
            llTaskComplete.setVisibility(View.VISIBLE);
            mTvTaskUnComplete.setVisibility(View.GONE);
            setTaskCompleteProcess();
        }else {
            // Listeners and observers are installed only for unfinished tasks, so a row that
            // starts out completed never gets the subclass button listener or the completed-layout
            // listener.
            initClickListener();
            initChildLiveDataObserver();
            setTaskUnCompleteProcess();
        }
    }

    private void initClickListener() {
        llTaskComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 打印log，上报
                VoucherCenterTraceHelper.trace("点击了已完成按钮，当前任务ID = " + taskListItemData.getId());
                // The event name is built from the task id; task 7 reports
                // CLICK_TASK_7_ON_COMPLETE.
                VoucherCenterTraceHelper.report("CLICK_TASK_" + taskListItemData.getId() + "_ON_COMPLETE");
            }
        });
        initChildClickListener();
    }

    protected void setUpView() {
        // 设置标题
        mTvTitle.setText(taskListItemData.getTitle());
        mTvSubTitle.setText(taskListItemData.getDesc());
        mTvTitleTip.setText(taskListItemData.getTitleTicket() + "+");
        mTvTaskUnComplete.setText(taskListItemData.getSubStartTitle());

        String IconName = "";
        int UnCompleteTaskCount = taskListItemData.getUnCompleteTaskCount();
        if (UnCompleteTaskCount > 0) {
            mTvTaskUnComplete.setVisibility(View.VISIBLE);
            llTaskComplete.setVisibility(View.GONE);
        } else {
            mTvTaskUnComplete.setVisibility(View.GONE);
            llTaskComplete.setVisibility(View.VISIBLE);
        }

        // 按广告类型选择图标
        switch (taskListItemData.getAdType()) {
            case 2:
                IconName = Icon_Interaction;
                break;
            case 11:
                IconName = Icon_LaXin;
                if (UnCompleteTaskCount > 0) {
                    // With tasks left, the description is used as a format pattern and filled with
                    // "应用" through StringUtils.safeFormat.
                    String format = StringUtils.safeFormat(taskListItemData.getDesc(), "应用");
                    mTvSubTitle.setText(format);
                } else {
                    mTvTitle.setText(LaHuoDoudiCompleteTitle);
                    mTvSubTitle.setText(LaHuoDoudiCompleteSubTitle);
                }
                break;
            case 33:
                IconName = Icon_LaXin;
                break;
            case 44:
                IconName = Icon_HuDong;
                break;
            case 55:
                IconName = Icon_LandPage;
                break;
            case 4:
                IconName = Icon_Video;
                break;
            case 66:
                IconName = Icon_Sign;
                break;
            default:
                break;
        }
        ImageLoaderHelper.with().url(Image_Url_Prefix + IconName).into(mIvCommonIcon);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is optional, so it is cancelled only when a subclass has created one.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    protected void setIvHandTip(ImageView ivHandTip) {
        mIvHandTip = ivHandTip;
    }

    /**
     * Called from setTaskListItemData only when the item has no uncompleted tasks; the other three
     * hooks run only otherwise, in the order initChildClickListener, initChildLiveDataObserver,
     * setTaskUnCompleteProcess.
     */
    protected abstract void setTaskCompleteProcess();

    protected abstract void setTaskUnCompleteProcess();

    protected abstract void initChildClickListener();

    protected abstract void initChildLiveDataObserver();
}
