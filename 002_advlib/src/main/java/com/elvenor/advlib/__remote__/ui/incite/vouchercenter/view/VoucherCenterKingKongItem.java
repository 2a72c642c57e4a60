/*
 * Drives one tile of a voucher-center screen that switches between a rewarded-video task and a
 * LaHuo app task. Once setTaskListItemData supplies both task items, updateView picks one of four
 * displays: complete, countdown, LaHuo app icon, or the watch-video bubble. The chosen display is
 * recorded in mTaskState. Two CountDownTimers share currentIntervalRemainSecond, the seconds left
 * before the next video may be watched, and switch back to the video bubble when it reaches zero.
 * Video clicks go through the view model's requestInciteVideo callbacks, while LaHuo clicks start
 * a PlayUtils timer whose onPlayFinish asks the view model to add a voucher, after which the
 * display is recomputed.
 */
package com.elvenor.advlib.__remote__.ui.incite.vouchercenter.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.elvenor.advlib.__remote__.core.MultiAdObject;
import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.core.proto.response.presenter.chain.ClickBehaviorConfig;
import com.elvenor.advlib.__remote__.core.proto.response.presenter.helper.ClickEventHelper;
import com.elvenor.advlib.__remote__.core.proto.utils.APKUtils;
import com.elvenor.advlib.__remote__.core.proto.utils.DateUtils;
import com.elvenor.advlib.__remote__.core.proto.utils.StringUtils;
import com.elvenor.advlib.__remote__.framework.imageloader.ImageLoaderHelper;
import com.elvenor.advlib.__remote__.framework.imageloader.RoundImageTransformation;
import com.elvenor.advlib.__remote__.ui.incite.ToastUtils;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.VoucherCenterTraceHelper;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.bean.VoucherCenterAddDTO;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.bean.init.VoucherCenterAdTaskListItem;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.resources.VoucherCenterAddResource;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.resources.VoucherCenterCommonAdResource;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.resources.VoucherCenterInciteVideoResource;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.viewmodel.VoucherCenterViewModel;
import com.elvenor.advlib.__remote__.ui.utils.PlayUtils;

/**
 * Implements the PlayUtils callback so that a finished LaHuo trial reaches onPlayFinish. Views are
 * bound in the constructor, but nothing is shown until setTaskListItemData is called.
 */
public class VoucherCenterKingKongItem extends BaseVoucherLayout implements PlayUtils.OnPlayFinishCallback {

    /**
     * Layout name handed to the base class; every string id looked up in initView must exist in
     * it.
     */
    private static final String Voucher_KingKong_Item_Layout = "voucherkingkongitem";

    /**
     * Pattern for the badge image that shows the video's ticket count; showInciteVideoUI fills in
     * the count and puts Image_Url_Prefix in front.
     */
    private static final String Image_Url_Count_Suffix = "coupon_center_number_%1s.png";
    private static final String Image_Url_Prefix = "https://cdn.voucher-sdk.example/nsdk/res/imgstatic/";

    private TextView tvKingKongBottomText;

    /**
     * Holds either the voucher badge or the countdown/complete text, and is hidden while the LaHuo
     * icon is shown.
     */
    private FrameLayout mFlKingKongBubble;

    private LinearLayout mLlKingKongWithdrawInfo;
    private LinearLayout mLlAppIcon;
    private ImageView mIvWithdrawCount;

    private ImageView mIvAppIcon;
    private TextView mTvBubbleContent;

    /**
     * Foreground timer that redraws the bubble each second; showLaHuoUI cancels it and hands the
     * counting to mBackendTimer.
     */
    private CountDownTimer mTimer;

    /**
     * Runs only while the LaHuo icon is on screen, so the tile returns to the video bubble when
     * the interval ends even though no time is drawn.
     */
    private CountDownTimer mBackendTimer; // 后台计时器

    /**
     * Both timers write this on every tick, and the LaHuo voucher-success path reads it to decide
     * whether the countdown resumes.
     */
    private int currentIntervalRemainSecond;

    private VoucherCenterAdTaskListItem mLaHuoItemData;

    /**
     * Declared non-null but assigned only in setTaskListItemData, so every method reading it needs
     * that call to have happened first.
     */
    @NonNull
    private VoucherCenterAdTaskListItem mVideoItemData;

    /**
     * Set only when requestLaHuoAdsObject returns an ad whose package is installed, and cleared
     * after a LaHuo voucher is added; non-null means the LaHuo display may be used.
     */
    @Nullable
    private AdsObject mLaHuoAdsObject;

    /**
     * Rebuilt in each showLaHuoUI call, so it stays null until a LaHuo ad has been displayed and
     * startCountDown does nothing before then.
     */
    private PlayUtils playUtils;

    /**
     * Holds one of the InciteTaskState values set by the show methods; the bubble click handler
     * reads it to decide what to report.
     */
    private int mTaskState;

    /**
     * Overlay owned by the caller, shown while a rewarded video is requested and hidden in both
     * the success and failure callbacks.
     */
    private LinearLayout mLoadingTipDialog;

    public VoucherCenterKingKongItem(@NonNull FragmentActivity mContext,
                                     @Nullable Bundle arguments,
                                     @NonNull VoucherCenterViewModel voucherCenterViewModel) {
        super(mContext, arguments, Voucher_KingKong_Item_Layout, voucherCenterViewModel);
        // Binding views here means they are ready before setTaskListItemData, which must still be
        // called before any display logic runs.
        initView();
    }

    @Override
    protected void initView() {
        // Calls the base implementation before looking up this tile's own views by their string
        // ids.
        super.initView();
        mFlKingKongBubble = (FrameLayout) findViewById("flKingKongBubble");
        mLlKingKongWithdrawInfo = (LinearLayout) findViewById("llKingKongWithdrawInfo");
        mLlAppIcon = (LinearLayout) findViewById("llAppIcon");
        mIvWithdrawCount = (ImageView) findViewById("ivKingKongWithdrawCount");
        mIvAppIcon = (ImageView) findViewById("ivAppIcon");
        mTvBubbleContent = (TextView) findViewById("tvKingKongCountTime");
        tvKingKongBottomText = (TextView) findViewById("tvKingKongBottomText");
    }

    public void setTaskListItemData(@NonNull VoucherCenterAdTaskListItem videoItemData,
                                    @NonNull VoucherCenterAdTaskListItem laHuoItemData,
                                    LinearLayout mLoadingTipDialog) {
        // Both items are passed to the base class as well as kept here for the display logic.
        super.setTaskListItemData(videoItemData, laHuoItemData);
        this.mVideoItemData = videoItemData;
        this.mLaHuoItemData = laHuoItemData;
        this.mLoadingTipDialog = mLoadingTipDialog;
        // Each call reruns the display choice and sets new click listeners; these replace the
        // earlier ones, because a view keeps only one click listener.
        setUpView();
    }

    private void setUpView() {
        updateView();
        initClickListener();
    }

    private void updateUIOnLaHuoAddVoucherSuccess(VoucherCenterAddDTO.VoucherCenterAddData addData) {
        // The toast uses the LaHuo task id, and it is shown before the completed count is updated.
        showAddVoucherSuccessToast(addData.getAddTicket(), mLaHuoItemData.getId());

        VoucherCenterTraceHelper.log("--- updateUIOnLaHuoAddVoucherSuccess --- ");
        // Only the LaHuo completed count changes; the video item is untouched, so the video
        // interval continues from currentIntervalRemainSecond.
        mLaHuoItemData.setCompletedTimes(addData.getCompletedTimes());
        VoucherCenterTraceHelper.log("拉活任务加券成功，" +
                "currentIntervalRemainSecond = " + currentIntervalRemainSecond +
                "， mLaHuoItemData.getDailyLimit() = " + mLaHuoItemData.getDailyLimit() +
                "， 当前拉活完成次数 = " + addData.getCompletedTimes());
        // 判断激励视频任务是否还在时间内
        boolean isInCountDown = currentIntervalRemainSecond > 0;
        // Example: if a LaHuo voucher arrives with 40 seconds left, a new 40-second countdown
        // starts, and another LaHuo ad is requested if LaHuo tasks remain.
        if (isInCountDown) {
            // 激励视频任务剩余时间 > 0 ，接着显示倒计时,并尝试去请求新的拉活物料
            beginShowCountDown(currentIntervalRemainSecond);
            // The new timer's first tick is delivered later through the main looper. By then
            // onPlayFinish has cleared mLaHuoAdsObject, so a plain countdown shows until a fresh
            // ad arrives.
            if (mLaHuoItemData.getUnCompleteTaskCount() > 0) {
                requestLaHuoAdsObject();
            }
        } else {
            // 激励视频任务倒计时结束，切回激励视频样式
            showInciteVideoUI();
        }
    }

    /**
     * Recomputes the display after a watched video was credited, using the completed count and
     * last time returned by the server.
     */
    private void updateUIOnVideoAddVoucherSuccess(@Nullable VoucherCenterAddDTO.VoucherCenterAddData addData) {

        VoucherCenterTraceHelper.log("--- updateUIOnVideoAddVoucherSuccess --- ");
        // 1.更新激励视频完成次数
        mVideoItemData.setCompletedTimes(addData.getCompletedTimes());
        // Storing the server's count and last time makes getUnCompleteTaskCount and the countdown
        // below reflect the video just watched.
        mVideoItemData.setLastTime(addData.getLastTime());
        VoucherCenterTraceHelper.log("当前金刚位激励视频剩余次数 = " + mVideoItemData.getUnCompleteTaskCount());
        // 2.判断激励视频是否已经完成
        if (mVideoItemData.getUnCompleteTaskCount() == 0) {
            // With every daily video done, showTaskCompleteUI stops both timers, and no LaHuo ad
            // is requested.
            showTaskCompleteUI();
        } else {
            // 激励视频任务未完成，计算激励视频距离下次任务的时间间隔
            // 拉活任务剩余可做次数，每日限次 - 完成总数
            int laHuoTaskRemainCount = mLaHuoItemData.getUnCompleteTaskCount();
            // 激励视频任务倒计时时间
            int countDownSecond = mVideoItemData.getTaskCountDownSecond(addData.getCompletedTimes(),
                    addData.getLastTime(), addData.getLastTime());
            // Saved so the LaHuo success path can resume from the same remaining seconds; the
            // timer then keeps it current on each tick.
            currentIntervalRemainSecond = countDownSecond;
            VoucherCenterTraceHelper.log("激励视频任务加券成功，countDownSecond = "
                    + countDownSecond + " laHuoTaskRemainCount = " + laHuoTaskRemainCount);
            // 判断激励视频任务是否还在时间内
            boolean isInCountDown = countDownSecond > 0;

            // A value of zero or less means the interval has already passed, and the video can be
            // watched again at once.
            if (isInCountDown) {
                // 激励视频任务剩余时间 > 0
                beginShowCountDown(countDownSecond);
                // 尝试去请求新的拉活物料，显示到倒计时样式中
                if (laHuoTaskRemainCount > 0) {
                    // 拉活任务剩余可做次数，每日限次 - 完成总数
                    requestLaHuoAdsObject();
                }
            } else {
                // 激励视频任务倒计时结束，切回激励视频样式
                showInciteVideoUI();
            }

        }
        // Logs the added and total voucher counts from the same response after the display has
        // been updated.
        VoucherCenterTraceHelper.trace("激励视频任务加券成功，添加数量 = " + addData.getAddTicket() +
                " , 当前券总数 = " + addData.getTotalVoucherCount());
    }

    /**
     * Sets the first display from the video item alone; a LaHuo ad can replace the countdown
     * later, once its request succeeds.
     */
    private void updateView() {
        // 先判断任务是否全部完成
        if (mVideoItemData.getUnCompleteTaskCount() == 0) {
            showTaskCompleteUI();
        } else {
            // 计算当前时间间隔内，剩余倒计时时间
            int countDownSecond = mVideoItemData.getTaskCountDownSecond(mVideoItemData.getCompletedTimes(),
                    mVoucherCenterViewModel.serverTimeInSecond, mVideoItemData.getLastTime());
            // currentIntervalRemainSecond 是后台倒计时剩余总秒数
            currentIntervalRemainSecond = countDownSecond;
            VoucherCenterTraceHelper.log(" --- 初始化金刚位 " + getCurrentKingKongNumber() + " ，当前倒计时时间 = "
                    + countDownSecond + " 当前拉活次数剩余 =  " + mLaHuoItemData.getUnCompleteTaskCount() + "当前显示状态 mTaskState = " + mTaskState);
            // The remaining time is measured against the view model's server time, not the device
            // clock. Example: with 90 seconds left, a 90-second timer starts, and a LaHuo ad
            // request runs alongside it if LaHuo tasks remain.
            if (countDownSecond > 0) {
                // 显示倒计时,并尝试去请求新的拉活物料
                beginShowCountDown(countDownSecond);
                // 尝试去请求新的拉活物料，显示到倒计时样式中
                if (mLaHuoItemData.getUnCompleteTaskCount() > 0) {
                    // 拉活任务剩余可做次数，每日限次 - 完成总数
                    requestLaHuoAdsObject();
                }
            } else {
                // 切回激励视频样式
                showInciteVideoUI();
            }
        }
    }

    /**
     * Turns the video task id into the tile's 1-based position for logs: ids 1, 12, 13 and 14 give
     * 1 to 4, and any other id gives 0.
     */
    private int getCurrentKingKongNumber() {
        switch (mVideoItemData.getId()) {
            case 1:
                return 1;
            case 12:
                return 2;
            case 13:
                return 3;
            case 14:
                return 4;
        }
        return 0;
    }

    /**
     * Shows the loading overlay, then waits on four callbacks: ad loaded, ad failed, voucher
     * added, and voucher add failed. The last two arrive after the video has been watched.
     */
    private void requestInciteVideo(int taskId, String slotId) {
        mLoadingTipDialog.setVisibility(View.VISIBLE);
        VoucherCenterTraceHelper.trace("金刚位激励视频请求中");
        mVoucherCenterViewModel.requestInciteVideo(taskId, slotId, new VoucherCenterInciteVideoResource.onInciteVideoCallback() {
            @Override
            public void onGetAdSuccess(MultiAdObject adObject) {
                // The overlay is hidden before playback starts; a null ad just hides it, with no
                // video and no toast.
                mLoadingTipDialog.setVisibility(View.GONE);

                if (adObject != null) {
                    adObject.showRewardVideo(mActivity);
                }
                VoucherCenterTraceHelper.trace("金刚位激励视频请求成功，开始进入激励视频页面");
            }

            @Override
            public void onGetAdFail() {
                mLoadingTipDialog.setVisibility(View.GONE);
                // On failure the tile returns to the watch-video bubble so the user can tap again.
                showInciteVideoUI();
                ToastUtils.showShortHorizontal(mActivity, "获取任务失败，请稍后重试～",
                        "vouchercentertoast");
                VoucherCenterTraceHelper.trace("获取金刚位激励视频物料失败，弹出toast提示，当前任务ID = " + taskId + " ， 栏位ID = " + slotId);
            }

            @Override
            public void onAddSuccess(@NonNull VoucherCenterAddDTO.VoucherCenterAddData voucherCenterAddData) {
                // These callbacks may arrive after the screen has gone, so the UI is touched only
                // while mActivity is set.
                if (mActivity != null) {
                    showAddVoucherSuccessToast(voucherCenterAddData.getAddTicket(), taskId);
                    updateUIOnVideoAddVoucherSuccess(voucherCenterAddData);
                    // The base-class hook runs after this tile has updated its own counts and
                    // display.
                    onAddVoucherSuccess(voucherCenterAddData);
                }
            }

            @Override
            public void onAddFailure() {
                if (mActivity != null) {
                    ToastUtils.showShortHorizontal(mActivity, "添加提现券失败，请稍后重试～",
                            "vouchercentertoast");
                    VoucherCenterTraceHelper.trace("添加提现券失败，弹出toast提示，当前任务ID = " + taskId + " ， 栏位ID = " + slotId);
                    onAddVoucherFail();
                }
            }
        });
    }

    /**
     * Sends the click report for the tile's position, using the same id mapping as
     * getCurrentKingKongNumber; an unknown id reports nothing.
     */
    private void reportOnClickVideoIcon() {
        switch (mVideoItemData.getId()) {
            case 1:
                VoucherCenterTraceHelper.trace("点击第1个金刚位，开始请求激励视频");
                VoucherCenterTraceHelper.report("VOUCHER_CLICK_KINGKONG_VIDEO_1");
                break;
            case 12:
                VoucherCenterTraceHelper.trace("点击第2个金刚位，开始请求激励视频");
                VoucherCenterTraceHelper.report("VOUCHER_CLICK_KINGKONG_VIDEO_2");
                break;
            case 13:
                VoucherCenterTraceHelper.trace("点击第3个金刚位，开始请求激励视频");
                VoucherCenterTraceHelper.report("VOUCHER_CLICK_KINGKONG_VIDEO_3");
                break;
            case 14:
                VoucherCenterTraceHelper.trace("点击第4个金刚位，开始请求激励视频");
                VoucherCenterTraceHelper.report("VOUCHER_CLICK_KINGKONG_VIDEO_4");
                break;
        }
    }

    private void initClickListener() {
        // 金刚位图标点击，请求激励视频
        mLlKingKongWithdrawInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoucherCenterTraceHelper.trace("点击金刚位看激励视频，当前任务ID = " + mVideoItemData.getId() + "，栏位ID = " + mVideoItemData.getSlotId());
                // The request starts, and the overlay appears, before the click report is sent.
                requestInciteVideo(mVideoItemData.getId(), mVideoItemData.getSlotId());
                reportOnClickVideoIcon();
            }
        });
        // 拉活物料点击
        mLlAppIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while no LaHuo ad is held; the icon only becomes visible
                // after one is set.
                if (mLaHuoAdsObject != null) {
                    // The click URL depends on the click event read from the view, and it is
                    // passed on to the download step of the click chain.
                    String clickEvent = ClickEventHelper.getClickEvent(v);
                    String clickUrl = mLaHuoAdsObject.getClickUrl(clickEvent);

                    ClickBehaviorConfig clickBehaviorConfig = new ClickBehaviorConfig.Builder()
                            .addAdsObject(mLaHuoAdsObject)
                            .addHandleDeepLink()
                            .addSpecialTaskDownLoad(mActivity, clickUrl, null, true)
                            .build();
                    clickBehaviorConfig.doClick(v);
                    // 开始试玩计时
                    startCountDown();
                    VoucherCenterTraceHelper.report("VOUCHER_CLICK_KINGKONG_LAHUO");
                    VoucherCenterTraceHelper.trace("点击金刚位拉活应用，当前应用包名 = " + mLaHuoAdsObject.getPackageName());
                }
            }
        });

        // 显示时间的view
        mTvBubbleContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the countdown and complete states react, because in the other two states
                // the bubble text is hidden or the bubble is gone.
                if (mTaskState == InciteTaskState.TYPE_SHOW_COUNTDOWN) {
                    VoucherCenterTraceHelper.report("VOUCHER_CLICK_KINGKONG_TIME");
                    VoucherCenterTraceHelper.trace("点击了金刚位倒计时 当前任务ID = " + taskListItemData.getId());
                } else if (mTaskState == InciteTaskState.TYPE_SHOW_COMPLETE) {
                    ToastUtils.showShortHorizontal(mActivity, "明日再来～", "vouchercentertoast");
                    VoucherCenterTraceHelper.report("VOUCHER_CLICK_KINGKONG_COMPLETE");
                    VoucherCenterTraceHelper.trace("点击了金刚位已完成 当前任务ID = " + taskListItemData.getId());
                }

            }
        });
    }

    /**
     * playUtils exists only after a LaHuo ad has been shown, so both checks are needed.
     */
    protected void startCountDown() {
        if (playUtils != null && mLaHuoAdsObject != null) {
            VoucherCenterTraceHelper.trace("开始试玩计时：" + mLaHuoAdsObject.getPackageName());
            playUtils.startCountDown();
        }
    }

    /**
     * Any running foreground timer is cancelled first so that two timers never draw the bubble.
     * Example: 90 seconds makes a 90000 ms timer ticking every 1000 ms, and a tick at 4500 ms
     * shows 4.
     */
    private void beginShowCountDown(int countDownSecond) {
        VoucherCenterTraceHelper.log("金刚位 " + getCurrentKingKongNumber() + " 开始显示倒计时 " +
                "倒计时时间 = " + countDownSecond + "， mTimer = " + mTimer);
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new CountDownTimer(countDownSecond * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // millisUntilFinished 毫秒数，转换位剩余时间
                currentIntervalRemainSecond = (int) (millisUntilFinished / 1000);
                // 判断本次间隔内的倒计时是否结束
                if (currentIntervalRemainSecond == 0) {
                    // 切回可播放激励视频样式
                    showInciteVideoUI();
                    // Division truncates, so a tick with less than 1000 ms left gives 0 and
                    // switches to the video bubble before onFinish.
                    VoucherCenterTraceHelper.log("金刚位 " + getCurrentKingKongNumber() + " 倒计时结束，显示激励视频样式");
                } else {
                    // 显示当前次数倒计时
                    VoucherCenterTraceHelper.log("--- 金刚位 " + getCurrentKingKongNumber() + " 倒计时 showCountDownUI ， currentIntervalRemainSecond = "
                            + currentIntervalRemainSecond + ", mTaskState = " + mTaskState
                            + "， mLaHuoAdsObject = " + mLaHuoAdsObject);
                    // showLaHuoUI cancels this timer, so from then on mBackendTimer carries the
                    // count while the icon is shown.
                    if (mLaHuoAdsObject != null) {
                        // 如果当前拉活数据请求成功，显示拉活样式
                        showLaHuoUI();
                    } else {
                        // 如果拉活数据未请求成功，显示一个单纯的倒计时
                        showCountDownUI(currentIntervalRemainSecond);
                    }
                }
            }

            @Override
            public void onFinish() {
                // Setting zero here lets the LaHuo success path choose the video bubble instead of
                // restarting a countdown.
                currentIntervalRemainSecond = 0;
                showInciteVideoUI();
            }
        };
        mTimer.start();
    }

    /**
     * TYPE_SHOW_INCITEVIDEO hides the bubble text, so the bubble click handler does nothing in
     * this state.
     */
    private void showInciteVideoUI() {
        mTaskState = InciteTaskState.TYPE_SHOW_INCITEVIDEO;

        mLlAppIcon.setVisibility(View.GONE);
        mFlKingKongBubble.setVisibility(View.VISIBLE);

        mLlKingKongWithdrawInfo.setVisibility(View.VISIBLE);
        mTvBubbleContent.setVisibility(View.GONE);

        tvKingKongBottomText.setText(mVideoItemData.getTitle());
        int canGetVoucherCount = mVideoItemData.getTicket();
        // Example: a ticket count of 3 gives coupon_center_number_3.png, which is appended to the
        // prefix.
        String iconUrlSuffix = StringUtils.safeFormat(Image_Url_Count_Suffix, canGetVoucherCount);
        ImageLoaderHelper.with().url(Image_Url_Prefix + iconUrlSuffix).into(mIvWithdrawCount);
    }

    /**
     * Reached only from the foreground timer's tick, and only while no LaHuo ad is held.
     */
    private void showCountDownUI(int remainSecond) {
        mTaskState = InciteTaskState.TYPE_SHOW_COUNTDOWN;

        mLlAppIcon.setVisibility(View.GONE);
        mFlKingKongBubble.setVisibility(View.VISIBLE);

        mLlKingKongWithdrawInfo.setVisibility(View.GONE);
        mTvBubbleContent.setVisibility(View.VISIBLE);

        // DateUtils turns the remaining seconds into the bubble text.
        String text = DateUtils.getCountTimeBySecond(remainSecond);
        mTvBubbleContent.setText(text);
        tvKingKongBottomText.setText(mVideoItemData.getTitle());
    }

    /**
     * Requires mLaHuoAdsObject to be non-null; both callers check it or set it just before
     * calling.
     */
    private void showLaHuoUI() {
        VoucherCenterTraceHelper.log("--- 金刚位 " + getCurrentKingKongNumber() + " showLaHuoUI mTimer = " + mTimer + ", "
                + "thread =" + Thread.currentThread().getName());
        if (mTimer != null) {
            // 如果激励视频计时器有值，取消该计时器，因为本次是拉活视频，不是激励视频
            mTimer.cancel();
            VoucherCenterTraceHelper.log("--- 显示金刚位拉活，取消当前的倒计时显示 --- ");
        }
        // The impression is reported on every call, whether it comes from the ad callback or from
        // a timer tick.
        mLaHuoAdsObject.onShowedReport();
        mTaskState = InciteTaskState.TYPE_SHOW_OTHER;
        //隐藏气泡
        mFlKingKongBubble.setVisibility(View.GONE);
        //显示应用图标
        mLlAppIcon.setVisibility(View.VISIBLE);
        //加载应用icon
        ImageLoaderHelper.with()
                .url(mLaHuoAdsObject.native_material.app_logo)
                .transform(new RoundImageTransformation(6, 0, 0))
                .into(mIvAppIcon);
        //显示文案
        tvKingKongBottomText.setText(mLaHuoItemData.getTitle());
        //创建试玩计时工具
        playUtils = new PlayUtils(mLaHuoAdsObject, mLaHuoCheckPlayTimeGap, this, false);

        VoucherCenterTraceHelper.log(" --- 开始显示金刚位 " + getCurrentKingKongNumber() + " 拉活样式 "
                + "当前拉活slotId = " + mLaHuoItemData.getSlotId());

        // 显示拉活UI过程中，需要开启一个后台的倒计时，判断本次间隔的倒计时是否结束
        if (currentIntervalRemainSecond > 0) {
            // Cancelling the earlier background timer keeps a single writer of
            // currentIntervalRemainSecond.
            if (mBackendTimer != null) {
                mBackendTimer.cancel();
            }
            mBackendTimer = new CountDownTimer(currentIntervalRemainSecond * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // millisUntilFinished 毫秒数，转换位剩余时间
                    currentIntervalRemainSecond = (int) (millisUntilFinished / 1000);
                    // 判断本次间隔内的倒计时是否结束
                    if (currentIntervalRemainSecond == 0) {
                        // 切回可播放激励视频样式
                        showInciteVideoUI();
                        VoucherCenterTraceHelper.log("倒计时结束，重新显示金刚位激励视频");
                    }
                }

                @Override
                public void onFinish() {
                    // Zero here, as in the foreground timer, makes later success paths show the
                    // video bubble.
                    currentIntervalRemainSecond = 0;
                    showInciteVideoUI();
                }
            };
            mBackendTimer.start();
        }
    }

    /**
     * Both timers are cancelled first so that no later tick can overwrite the complete state.
     */
    private void showTaskCompleteUI() {
        // 按理来说，到了当前页面时，激励视频计时器和拉活视频计时器都应该为空，如果有哪个不空，这边停掉，避免泄漏
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mBackendTimer != null) {
            mBackendTimer.cancel();
        }

        mTaskState = InciteTaskState.TYPE_SHOW_COMPLETE;

        //隐藏应用icon
        mLlAppIcon.setVisibility(View.GONE);
        //显示气泡
        mFlKingKongBubble.setVisibility(View.VISIBLE);
        //隐藏提现券
        mLlKingKongWithdrawInfo.setVisibility(View.GONE);
        //显示完成文案
        mTvBubbleContent.setVisibility(View.VISIBLE);
        mTvBubbleContent.setText("已完成");
        tvKingKongBottomText.setText(mVideoItemData.getTitle());
    }

    /**
     * Requests an ad for the LaHuo slot; the ad is used only if its package is already installed,
     * otherwise the current display stays.
     */
    private void requestLaHuoAdsObject() {
        mVoucherCenterViewModel.requestCommonAd(mLaHuoItemData.getSlotId(),
                mLaHuoItemData.getId(),
                new VoucherCenterCommonAdResource.onAdsObjectCallback() {
                    @Override
                    public void onSuccess(@NonNull AdsObject adsObject) {
                        boolean installed = APKUtils.checkApkExist(mActivity, adsObject.getPackageName());
                        VoucherCenterTraceHelper.log("金刚位拉活物料返回成功，当前应用包名 = " + adsObject.getPackageName() + "，installed =" + installed);

                        if (installed) {
                            mLaHuoAdsObject = adsObject;
                            // 切换到拉活样式
                            showLaHuoUI();
                        }
                    }

                    @Override
                    public void onFailure() {
                        // Failure only logs, so the countdown or video bubble already on screen
                        // stays.
                        VoucherCenterTraceHelper.log("金刚位拉活物料返回失败，显示倒计时 currentIntervalRemainSecond = " + currentIntervalRemainSecond);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Stops both timers and the trial timer after base teardown so that no callback touches
        // the views afterwards.
        super.onDestroy();
        VoucherCenterTraceHelper.log("-- 金刚位回调到 onDestroy --");
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mBackendTimer != null) {
            mBackendTimer.cancel();
        }
        if (playUtils != null) {
            playUtils.destroyCountDown();
        }
    }

    @Override
    public void onPlayFinish(boolean isLocalCheck) {
        // Local checks are ignored; only a non-local completion triggers the voucher request.
        if (!isLocalCheck) {
            // 非本地校验，真实试玩完成
            mVoucherCenterViewModel.requestAddVoucher(mLaHuoItemData.getId(),
                    new VoucherCenterAddResource.OnAddVoucherCallback() {
                        @Override
                        public void onAddSuccess(@NonNull VoucherCenterAddDTO.VoucherCenterAddData voucherCenterAddData) {
                            // Order matters: the display is recomputed first, then the base hook
                            // runs, then the ad is cleared so the next tick shows a plain
                            // countdown.
                            updateUIOnLaHuoAddVoucherSuccess(voucherCenterAddData);
                            // 加券成功后回调事件给主页进行更新
                            onAddVoucherSuccess(voucherCenterAddData);
                            // 添加提现券成功后，清除此拉活数据，下次数据更换
                            mLaHuoAdsObject = null;
                        }

                        @Override
                        public void onAddFailure() {
                            ToastUtils.showShortHorizontal(mActivity, "添加提现券失败，请稍后重试～", "vouchercentertoast");
                            VoucherCenterTraceHelper.trace("添加提现券失败，弹出toast提示，当前任务ID = " + mLaHuoItemData.getId() + " ， 栏位ID = " + mLaHuoItemData.getSlotId());
                            // After a failed add the LaHuo ad is kept, so the icon stays and can
                            // be clicked again.
                            onAddVoucherFail();
                        }
                    });
        }
    }
}
