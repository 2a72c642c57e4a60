/*
 * Drives one voucher-center task row that rewards the user for installing and trying an advertised
 * app. While the task is incomplete it requests an ad through the view model. On success the row
 * shows the app's name and icon, reports the impression and builds a PlayUtils for trial timing;
 * on failure it falls back to the default title and icon. A click runs the ad's click chain with a
 * download behavior that reports progress back to this row, which rewrites the button label. A
 * finished trial requests a voucher, and the returned completed count chooses between the
 * completion state and another ad, while onDestroy undoes the registrations, timers and listeners.
 */
package com.elvenor.advlib.__remote__.ui.incite.vouchercenter.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.elvenor.advlib.__remote__.base.mvvm.Status;
import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.core.proto.response.presenter.chain.ClickBehaviorConfig;
import com.elvenor.advlib.__remote__.core.proto.response.presenter.chain.SpecialCashTaskDownloadBehavior;
import com.elvenor.advlib.__remote__.core.proto.response.presenter.helper.ClickEventHelper;
import com.elvenor.advlib.__remote__.core.proto.utils.APKUtils;
import com.elvenor.advlib.__remote__.core.proto.utils.StringUtils;
import com.elvenor.advlib.__remote__.framework.DownloadManUtils.DownloadMan;
import com.elvenor.advlib.__remote__.framework.DownloadManUtils.SpecialTaskDownloadProgressListener;
import com.elvenor.advlib.__remote__.framework.imageloader.ImageLoaderHelper;
import com.elvenor.advlib.__remote__.framework.imageloader.RoundImageTransformation;
import com.elvenor.advlib.__remote__.ui.incite.EventBus;
import com.elvenor.advlib.__remote__.ui.incite.EventMsg;
import com.elvenor.advlib.__remote__.ui.incite.ToastUtils;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.VoucherCenterTraceHelper;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.bean.VoucherCenterAddDTO;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.bean.init.VoucherCenterAdTaskListItem;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.resources.VoucherCenterAddResource;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.resources.VoucherCenterCommonAdResource;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.viewmodel.VoucherCenterViewModel;
import com.elvenor.advlib.__remote__.ui.utils.PlayUtils;

import java.util.Observable;
import java.util.Observer;

/**
 * Receives three kinds of callbacks: download status from a SpecialTaskDownloadProgressListener,
 * trial completion from PlayUtils, and EventBus messages through java.util.Observer.
 */
public class VoucherCenterCommonLaXinItem extends VoucherCenterCommonItem implements SpecialTaskDownloadProgressListener.OnStatusCallback, PlayUtils.OnPlayFinishCallback, Observer {

    /**
     * Set on entering the incomplete state and cleared when the hand animation starts or the task
     * completes, so the hand plays at most once per ad success that follows it.
     */
    private boolean isNeedShowHandAnimation;
    private AdsObject mAdsObject;
    /**
     * Null until the first ad response arrives; the click handler treats null like SUCCESS and
     * goes down the ad branch.
     */
    private Status mCurrentStatus;
    private ScaleAnimation handScaleAnimation;
    private PlayUtils playUtils;
    /**
     * Completed-times count, seeded from the task data and later overwritten by the server's
     * add-voucher reply; compared against getDailyLimit to decide completion.
     */
    private int savedCount;

    public VoucherCenterCommonLaXinItem(@NonNull FragmentActivity mContext, @Nullable Bundle arguments, @NonNull VoucherCenterViewModel voucherCenterViewModel) {
        super(mContext, arguments, voucherCenterViewModel);
        // Paired with unRegister in onDestroy; registered events are delivered to update().
        EventBus.get().register(this);
    }

    @Override
    public void setTaskListItemData(@NonNull VoucherCenterAdTaskListItem taskListItemData, boolean isLastItem) {
        super.setTaskListItemData(taskListItemData, isLastItem);
    }

    @Override
    protected void setTaskCompleteProcess() {
        mTvTitle.setText("今日任务完成");
        mTvSubTitle.setText("今日任务完成，明日再来");
        // Clearing the flag here stops an ad request already in flight from starting the hand
        // animation once the task shows as complete.
        isNeedShowHandAnimation = false;
    }

    @Override
    protected void setTaskUnCompleteProcess() {
        // Must be set before requestAdsObject, because the success callback reads it to decide
        // whether to animate.
        isNeedShowHandAnimation = true;
        mTvSubTitle.setText(StringUtils.safeFormat(taskListItemData.getDesc(), "应用"));
        savedCount = taskListItemData.getCompletedTimes();
        requestAdsObject();
        // The hand stays hidden until an ad arrives and showHandAnimation makes it visible.
        if (mIvHandTip != null) {
            mIvHandTip.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initChildClickListener() {
        mTvTaskUnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ERROR means the most recent ad request failed, so there is no fresh ad to click
                // through.
                if (mCurrentStatus == Status.ERROR) {
                    // With a daily limit of 3, savedCount 2 retries the request and shows a toast,
                    // while savedCount 3 switches the row to the completion text.
                    if (savedCount < taskListItemData.getDailyLimit()) {
                        requestAdsObject();
                        ToastUtils.showShortHorizontal(mActivity, "暂未获取到该任务，请稍后再试～", "vouchercentertoast");
                        VoucherCenterTraceHelper.log("点击日常拉新应用，暂未获取到该任务，开始请求下一个广告");
                    } else {
                        setTaskCompleteProcess();
                        VoucherCenterTraceHelper.log("点击日常拉新应用，当前任务次数已满，显示完成状态");
                    }
                } else {
                    if (mAdsObject != null) {
                        String clickUrl = mAdsObject.getClickUrl(ClickEventHelper.getClickEvent(v));
                        // The download step receives this row as its status callback, so progress
                        // from the download started by this click drives setDownloadBarText.
                        ClickBehaviorConfig clickBehaviorConfig = new ClickBehaviorConfig.Builder().addAdsObject(mAdsObject).addHandleDeepLink()
                                .addSpecialTaskDownLoad(mActivity, clickUrl, VoucherCenterCommonLaXinItem.this, true)
                                .build();
                        clickBehaviorConfig.doClick(v);
                        // Runs right after the click; the trial countdown starts only when the
                        // package is already installed at that moment.
                        startInstallCountDown();
                        VoucherCenterTraceHelper.report("VOUCHER_CLICK_LAXIN");
                    } else {
                        if (savedCount < taskListItemData.getDailyLimit()) {
                            requestAdsObject();
                            ToastUtils.showShortHorizontal(mActivity, "暂未获取到该任务，请稍后再试～", "vouchercentertoast");
                            VoucherCenterTraceHelper.log("点击日常拉新应用，物料不正常，开始请求下一个广告");
                        } else {
                            VoucherCenterTraceHelper.log("点击日常拉新应用，当前任务次数已满，显示完成状态");
                            setTaskCompleteProcess();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initChildLiveDataObserver() {

    }

    private void requestAdsObject() {
        // The slot id and task id from the current task data select which ad is requested; exactly
        // one of onSuccess or onFailure is expected per call.
        mVoucherCenterViewModel.requestCommonAd(taskListItemData.getSlotId(), taskListItemData.getId(), new VoucherCenterCommonAdResource.onAdsObjectCallback() {
            @Override
            public void onSuccess(@NonNull AdsObject adsObject) {
                mTvTaskUnComplete.setClickable(true);
                VoucherCenterTraceHelper.log("---- 监听到拉新任务广告请求返回，开始刷新默认UI ---- ");
                mCurrentStatus = Status.SUCCESS;
                updateView(adsObject);
                // Only animates when the request came from entering the incomplete state; ads
                // requested later, once the flag has been cleared, refresh the row without the
                // hand.
                if (isNeedShowHandAnimation) {
                    showHandAnimation();
                }
            }

            @Override
            public void onFailure() {
                // The button is made clickable again on both outcomes, so a failed request never
                // leaves it disabled; the next click asks for another ad rather than reusing the
                // previous one.
                mTvTaskUnComplete.setClickable(true);
                mCurrentStatus = Status.ERROR;
                resetUI();
            }
        });
    }

    /**
     * Restores the title, the description formatted with a generic placeholder and a fixed default
     * icon, replacing whatever the last ad had shown.
     */
    private void resetUI() {
        VoucherCenterTraceHelper.log("日常任务中拉新任务接口请求失败，重新初始化UI");
        mTvTitle.setText(taskListItemData.getTitle());
        mTvSubTitle.setText(StringUtils.safeFormat(taskListItemData.getDesc(), "应用"));
        ImageLoaderHelper.with().url("https://cdn.adsdk.example/nsdk/res/imgstatic/coupon_center_laxin_icon.png").into(mIvCommonIcon);
    }

    private void showHandAnimation() {
        if (mIvHandTip != null) {
            mIvHandTip.setVisibility(View.VISIBLE);
            // Scales from 1.0 to 1.3 on both axes about the view's centre, pulsing back and forth
            // without end until cancelled.
            handScaleAnimation = new ScaleAnimation(
                    1.0f, 1.3f,
                    1.0f, 1.3f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            handScaleAnimation.setRepeatCount(Animation.INFINITE);
            handScaleAnimation.setRepeatMode(Animation.REVERSE);
            handScaleAnimation.setDuration(400);
            handScaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            // Start time captured before the animation begins; the repeat callback measures
            // elapsed time against it.
            long t1 = System.currentTimeMillis();
            mIvHandTip.startAnimation(handScaleAnimation);
            handScaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Clearing the flag once the animation actually starts keeps a later ad
                    // success from restarting it.
                    isNeedShowHandAnimation = false;
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                // Repeats fire about every 400 ms, so the elapsed check first passes at roughly
                // the repeat near 4.4 s, after which the animation is cancelled and the hand
                // hidden.
                @Override
                public void onAnimationRepeat(Animation animation) {
                    // 动画播放超过4秒后停止并隐藏手势
                    if (System.currentTimeMillis() - t1 > 4 * 1000) {
                        handScaleAnimation.cancel();
                        mIvHandTip.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * A null ad leaves the view unchanged. For a non-null ad this detaches from the previous ad's
     * download listener, reports the impression, replaces playUtils and attaches to any existing
     * download listener.
     */
    private void updateView(@Nullable AdsObject adsObject) {
        if (adsObject != null) {
            VoucherCenterTraceHelper.trace("展示拉新item");
            // Must run before mAdsObject is replaced, since the lookup of the listener to detach
            // uses the current ad.
            removeOnStatusCallback();
            mAdsObject = adsObject;
            mTvSubTitle.setText(StringUtils.safeFormat(taskListItemData.getDesc(), adsObject.getAppName()));
            // An empty logo keeps whichever icon is already shown rather than clearing it.
            if (TextUtils.isEmpty(mAdsObject.native_material.app_logo)) {
                VoucherCenterTraceHelper.log("拉新任务返回的物料applogo为空，不刷新icon, 栏位ID = " + adsObject.getAdslotId());
            } else {
                ImageLoaderHelper.with().url(mAdsObject.native_material.app_logo).transform(new RoundImageTransformation(
                        8,
                        0,
                        0
                )).into(mIvCommonIcon);
            }
            // Reported for each non-null ad applied to the row, including each new ad fetched
            // after a voucher is added.
            adsObject.onShowedReport();
            // A new PlayUtils per ad uses the base class's mLaXinCheckPlayTimeGap, with this row
            // receiving onPlayFinish.
            playUtils = new PlayUtils(adsObject, mLaXinCheckPlayTimeGap, this);
            // Runs after mAdsObject is set, so it reattaches to a download that may already be
            // running for the new ad.
            addOnStatusCallback();
        }
    }

    protected void startInstallCountDown() {
        // Called only from the click branch where mAdsObject is non-null.
        final boolean installed = APKUtils.checkApkExist(mActivity, mAdsObject.getPackageName());
        if (installed) {
            startCountDown();
        }
    }

    protected void startCountDown() {
        // Both must be set, which happens only after an ad has been applied by updateView.
        if (playUtils != null && mAdsObject != null) {
            VoucherCenterTraceHelper.trace("开始试玩计时：" + mAdsObject.getPackageName());
            playUtils.startCountDown();
        }
    }

    private void addOnStatusCallback() {
        if (mAdsObject != null) {
            String clickUrl = mAdsObject.getClickUrl();
            DownloadMan downloadMan = mAdsObject.initDman(mActivity, clickUrl);

            // Attaches only when a listener already exists for this ad's download; otherwise
            // status arrives through the listener created by the click chain.
            SpecialTaskDownloadProgressListener existListener = SpecialCashTaskDownloadBehavior.findExistListener(mAdsObject, downloadMan);
            if (existListener != null) {
                existListener.addOnStatusCallbackListener(this);
            }
        }
    }

    private void removeOnStatusCallback() {
        if (mAdsObject != null) {
            String clickUrl = mAdsObject.getClickUrl();
            DownloadMan downloadMan = mAdsObject.initDman(mActivity, clickUrl);

            SpecialTaskDownloadProgressListener existListener = SpecialCashTaskDownloadBehavior.findExistListener(mAdsObject, downloadMan);
            if (existListener != null) {
                // Detaches this row and also removes the listener from the DownloadMan, so a later
                // lookup for the same ad does not find it.
                existListener.removeOnStatusCallbackListener(this);
                // 找到之后移除
                downloadMan.removeListener(existListener);
            }
        }
    }

    @Override
    public void onStatusCallback(int status, int progress) {
        VoucherCenterTraceHelper.log("status = " + status + " progress =" + progress);
        setDownloadBarText(status, progress);
    }

    // 按下载状态切换按钮文案
    private void setDownloadBarText(int currentDownloadStatus, int progress) {
        // Unrecognised statuses fall through the switch and keep this default label.
        String barText = "安装领取";
        switch (currentDownloadStatus) {
            case SpecialTaskDownloadProgressListener.STATUS_DOWNLOADING:
                // Shows the percentage, for example progress 42 while downloading gives "42%".
                barText = progress + "%";
                break;
            case SpecialTaskDownloadProgressListener.STATUS_DOWNLOADED:
                barText = "立即安装";
                break;
            case SpecialTaskDownloadProgressListener.STATUS_PAUSED:
                barText = "继续下载";
                break;
            case SpecialTaskDownloadProgressListener.STATUS_INSTALLED:
                barText = "领取提现券";
                break;
            case SpecialTaskDownloadProgressListener.STATUS_CONNECTING:
                barText = "连接中";
                break;
            default:
        }
        mTvTaskUnComplete.setText(barText);
    }

    @Override
    public void onPlayFinish(boolean isLocalCheck) {
        VoucherCenterTraceHelper.trace("拉新任务试玩完成，开始请求加券 当前应用包名 = " + mAdsObject.getPackageName());
        // A local check requests no voucher; only a non-local finish calls the server.
        if (!isLocalCheck) {
            mVoucherCenterViewModel.requestAddVoucher(taskListItemData.getId(), new VoucherCenterAddResource.OnAddVoucherCallback() {
                @Override
                public void onAddSuccess(@NonNull VoucherCenterAddDTO.VoucherCenterAddData voucherCenterAddData) {
                    // Guards against a reply arriving when no activity is attached.
                    if (mActivity != null) {
                        showAddVoucherSuccessToast(voucherCenterAddData.getAddTicket(), taskListItemData.getId());
                        // With a daily limit of 3, a reply of 3 completed times shows the
                        // completion layout, while a reply of 2 keeps the button visible and
                        // fetches the next ad.
                        savedCount = voucherCenterAddData.getCompletedTimes();
                        if (savedCount >= taskListItemData.getDailyLimit()) {
                            llTaskComplete.setVisibility(View.VISIBLE);
                            mTvTaskUnComplete.setVisibility(View.GONE);
                        } else {
                            llTaskComplete.setVisibility(View.GONE);
                            mTvTaskUnComplete.setVisibility(View.VISIBLE);
                            requestAdsObject();
                        }
                        // Runs after the row's own state has been updated, on both the complete
                        // and the incomplete paths.
                        onAddVoucherSuccess(voucherCenterAddData);
                    }
                }

                @Override
                public void onAddFailure() {
                    if (mActivity != null) {
                        ToastUtils.showShortHorizontal(mActivity, "任务失败，请稍后重试～", "vouchercentertoast");
                        VoucherCenterTraceHelper.trace("拉新任务添加提现券失败，弹出toast提示，pkg = " + mAdsObject.getPackageName() + " ，" + " 栏位ID = " + taskListItemData.getSlotId());
                        // The row keeps its current ad and state; only the toast, the trace and
                        // the base hook run.
                        onAddVoucherFail();
                    }
                }
            });
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        EventMsg msg = (EventMsg) arg;
        // Only messages whose what is 130 are handled; the rest are ignored.
        if (msg.what == 130) {
            // 事件携带的包名与当前广告一致时，按已安装状态展示
            if (mAdsObject == null) return;
            if (!(msg.obj instanceof String)) return;
            String pkgName = (String) msg.obj;
            if (TextUtils.isEmpty(pkgName)) return;
            if (pkgName.equals(mAdsObject.getPackageName())) {
                // Reuses the download-status path with progress 100, so the button shows the
                // installed label.
                onStatusCallback(SpecialTaskDownloadProgressListener.STATUS_INSTALLED, 100);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The base cleanup runs first, then the countdown, the animation, the download callback
        // and the bus registration are released in turn.
        super.onDestroy();
        if (playUtils != null) {
            playUtils.destroyCountDown();
        }
        if (handScaleAnimation != null) {
            handScaleAnimation.cancel();
        }
        if (mIvHandTip != null) {
            mIvHandTip.setVisibility(View.GONE);
        }
        // Uses the current mAdsObject, so it detaches only from the download listener of the ad
        // currently shown.
        removeOnStatusCallback();
        EventBus.get().unRegister(this);
    }
}
