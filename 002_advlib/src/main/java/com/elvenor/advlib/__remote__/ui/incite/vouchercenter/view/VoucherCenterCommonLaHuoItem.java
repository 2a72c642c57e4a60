/*
 * Runs one daily-task row that asks the user to open an already installed app taken from a fetched
 * ad, and rewards this with a voucher. When the task is incomplete, the row requests an ad. Only
 * an ad whose package is installed fills the row with its app name and icon, reports an
 * impression, builds a play timer and attaches a download status callback. A click either fetches
 * another ad or passes the ad to a click behavior set up for deep links and special task
 * downloads, then starts the timer. When the timer reports a non-local finish, the view model adds
 * a voucher, and the row either shows completion or fetches the next ad. Download progress and
 * app-install events from the event bus both drive the button text.
 */
package com.elvenor.advlib.__remote__.ui.incite.vouchercenter.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.elvenor.advlib.__remote__.base.mvvm.Status;
import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.core.proto.response.presenter.chain.ClickBehaviorConfig;
import com.elvenor.advlib.__remote__.core.proto.response.presenter.chain.SpecialCashTaskDownloadBehavior;
import com.elvenor.advlib.__remote__.core.proto.response.presenter.helper.ClickEventHelper;
import com.elvenor.advlib.__remote__.core.proto.utils.APKUtils;
import com.elvenor.advlib.__remote__.core.proto.utils.ContextUtils;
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
 * 日常任务拉活任务
 */
public class VoucherCenterCommonLaHuoItem extends VoucherCenterCommonItem
        implements SpecialTaskDownloadProgressListener.OnStatusCallback, PlayUtils.OnPlayFinishCallback, Observer {

    /**
     * The ad currently bound to the row. It is replaced on every successful request, even when its
     * app is not installed. Clicks, the timer finish, install events and listener removal all read
     * it.
     */
    private AdsObject mAdsObject;

    /**
     * 计时工具
     */
    private PlayUtils playUtils;

    /**
     * Completed-times count, first taken from the task data and then overwritten by the server's
     * count after each voucher add. It is compared with the daily limit to choose between
     * re-requesting and completion. For example, with a limit of 3, a count of 2 fetches another
     * ad and a count of 3 shows the finished state.
     */
    private int savedCount;

    /**
     * ERROR while the fetched ad's app is not installed.
     */
    private Status mCurrentStatus;

    /**
     * Registering here lets update receive event bus messages for the lifetime of the row.
     * onDestroy must unregister it.
     */
    public VoucherCenterCommonLaHuoItem(@NonNull FragmentActivity mContext, @Nullable Bundle arguments, @NonNull VoucherCenterViewModel voucherCenterViewModel) {
        super(mContext, arguments, voucherCenterViewModel);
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
        ImageLoaderHelper.with().url("https://cdn.example/nsdk/res/imgstatic/coupon_center_laxin_icon.png")
                .into(mIvCommonIcon);
    }

    @Override
    protected void setTaskUnCompleteProcess() {
        // Until an ad arrives, the description is formatted with a generic placeholder. updateView
        // later reformats it with the ad's app name.
        mTvSubTitle.setText(StringUtils.safeFormat(
                taskListItemData.getDesc(), "应用"));
        // The count is seeded before the request, so a click made before the ad returns still has
        // a limit to compare against.
        savedCount = taskListItemData.getCompletedTimes();
        requestAdsObject();
    }

    @Override
    protected void initChildClickListener() {
        mTvTaskUnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoucherCenterTraceHelper.log("点击拉活应用，当前状态 mCurrentStatus = " + mCurrentStatus);

                // A null status, before any successful fetch, is not ERROR, so it falls to the
                // branch that checks mAdsObject.
                if (mCurrentStatus == Status.ERROR) {
                    if (savedCount < taskListItemData.getDailyLimit()) {
                        requestAdsObject();
                        ToastUtils.showShortHorizontal(mActivity, "暂未获取到该任务，请稍后再试～", "vouchercentertoast");
                        VoucherCenterTraceHelper.log("点击拉活应用，暂未获取到该任务，开始请求下一个广告");
                    } else {
                        setTaskCompleteProcess();
                        VoucherCenterTraceHelper.log("点击日常拉活应用，当前任务次数已满，显示完成状态");
                    }
                } else {
                    if (mAdsObject != null) {
                        // The click URL is built from the event that ClickEventHelper holds for
                        // this view. addOnStatusCallback and removeOnStatusCallback use the plain
                        // click URL instead.
                        String clickUrl = mAdsObject.getClickUrl(ClickEventHelper.getClickEvent(v));
                        ClickBehaviorConfig clickBehaviorConfig = new ClickBehaviorConfig.Builder()
                                .addAdsObject(mAdsObject)
                                .addHandleDeepLink()
                                .addSpecialTaskDownLoad(mActivity, clickUrl, VoucherCenterCommonLaHuoItem.this, true)
                                .build();
                        clickBehaviorConfig.doClick(v);

                        // The timer starts only if the package is installed at the moment of the
                        // click. A click that begins a download starts no timer.
                        startInstallCountDown();

                        VoucherCenterTraceHelper.report("VOUCHER_CLICK_LAHUO");
                        VoucherCenterTraceHelper.log("点击日常拉活应用，物料正常，开始拉起应用");
                    } else {
                        // Same daily-limit rule as the ERROR branch: below the limit it
                        // re-requests and shows a toast, at the limit it switches to the finished
                        // texts.
                        if (savedCount < taskListItemData.getDailyLimit()) {
                            requestAdsObject();
                            ToastUtils.showShortHorizontal(mActivity, "暂未获取到该任务，请稍后再试～", "vouchercentertoast");
                            VoucherCenterTraceHelper.log("点击日常拉活应用，物料不正常，开始请求下一个广告");
                        } else {
                            VoucherCenterTraceHelper.log("点击日常拉活应用，当前任务次数已满，显示完成状态");
                            setTaskCompleteProcess();
                        }
                    }
                }
            }
        });
    }

    private void requestAdsObject() {
        mVoucherCenterViewModel.requestCommonAd(taskListItemData.getSlotId(), taskListItemData.getId(), new VoucherCenterCommonAdResource.onAdsObjectCallback() {
            @Override
            public void onSuccess(@NonNull AdsObject adsObject) {
                // Both the success and the failure callbacks make the button clickable again.
                mTvTaskUnComplete.setClickable(true);
                VoucherCenterTraceHelper.log("---- 监听到拉活任务广告请求返回，开始刷新默认UI ---- ");
                // Detaches from the previous ad's download listener before the new ad replaces it.
                removeOnStatusCallback();
                mAdsObject = adsObject;
                // The application context is used for the install check. This result alone decides
                // whether the ad is shown or only kept with ERROR status.
                boolean isInstall = APKUtils.checkApkExist(ContextUtils.getAppContext(), mAdsObject.getPackageName());
                if (isInstall) {
                    VoucherCenterTraceHelper.trace("待拉活应用已经安装 包名 = " + mAdsObject.getPackageName());
                    mCurrentStatus = Status.SUCCESS;
                    updateView(mAdsObject);
                } else {
                    // The ad stays in mAdsObject, but the row keeps its default texts. No
                    // impression is reported, no timer is built and no status callback is
                    // attached.
                    mCurrentStatus = Status.ERROR;
                    VoucherCenterTraceHelper.trace("待拉活应用未安装 包名 = " + mAdsObject.getPackageName());
                }
            }

            @Override
            public void onFailure() {
                // A failed request leaves mCurrentStatus and mAdsObject as the previous fetch set
                // them. Only the texts and the icon are reset.
                resetUI();
                mTvTaskUnComplete.setClickable(true);
            }
        });
    }

    @Override
    protected void initChildLiveDataObserver() {
        // do nothing
    }

    private void resetUI() {
        VoucherCenterTraceHelper.log("日常任务中拉活任务接口请求失败，重新初始化UI");
        mTvTitle.setText(taskListItemData.getTitle());
        mTvSubTitle.setText(StringUtils.safeFormat(
                taskListItemData.getDesc(), "应用"));
        ImageLoaderHelper.with().url("https://cdn.example/nsdk/res/imgstatic/coupon_center_laxin_icon.png")
                .into(mIvCommonIcon);
    }

    /**
     * Shows an ad, reports its impression and prepares the timer. It runs only for ads whose app
     * is installed.
     */
    private void updateView(@Nullable AdsObject adsObject) {
        if (adsObject == null) {
            return;
        }
        mAdsObject = adsObject;
        mTvSubTitle.setText(StringUtils.safeFormat(
                taskListItemData.getDesc(),
                adsObject.getAppName()));

        // An empty logo keeps whatever icon is already displayed instead of clearing it.
        if (TextUtils.isEmpty(mAdsObject.native_material.app_logo)) {
            VoucherCenterTraceHelper.log("日常拉活任务返回的物料applogo为空，不刷新icon, 栏位ID = " + adsObject.getAdslotId());
        } else {
            ImageLoaderHelper.with().url(mAdsObject.native_material.app_logo)
                    .transform(new RoundImageTransformation(8.0F, 0.0F, 0))
                    .into(mIvCommonIcon);
        }
        adsObject.onShowedReport();
        // Each displayed ad gets a fresh PlayUtils, using the check gap from the base row. The
        // earlier instance is dropped without destroyCountDown.
        playUtils = new PlayUtils(adsObject, mLaHuoCheckPlayTimeGap, this, false);
        addOnStatusCallback();
    }

    /**
     * 添加下载状态的回调监听
     */
    private void addOnStatusCallback() {
        if (mAdsObject != null) {
            String clickUrl = mAdsObject.getClickUrl();
            // The callback is attached only when a listener already exists for this ad and its
            // download manager. Without one, no progress reaches the button until the click
            // behavior creates one.
            SpecialTaskDownloadProgressListener progressListener = SpecialCashTaskDownloadBehavior.findExistListener(mAdsObject, mAdsObject.initDman(mActivity, clickUrl));
            if (progressListener != null) {
                progressListener.addOnStatusCallbackListener(this);
            }
        }
    }

    private void removeOnStatusCallback() {
        if (mAdsObject != null) {
            String clickUrl = mAdsObject.getClickUrl();
            // Uses the same ad, click URL and lookup as addOnStatusCallback, so it finds the
            // listener the callback was attached to.
            DownloadMan downloadMan = mAdsObject.initDman(mActivity, clickUrl);
            SpecialTaskDownloadProgressListener progressListener = SpecialCashTaskDownloadBehavior.findExistListener(mAdsObject, downloadMan);
            if (progressListener != null) {
                progressListener.removeOnStatusCallbackListener(this);
                // 在移除的同时移除下载时添加的监听
                downloadMan.removeListener(progressListener);
            }
        }
    }

    protected void startInstallCountDown() {
        // mAdsObject is read without a null check here. The only caller reaches this after testing
        // it.
        boolean isInstall = APKUtils.checkApkExist(mActivity, mAdsObject.getPackageName());
        if (isInstall) {
            startCountDown();
        }
    }

    protected void startCountDown() {
        // Both the timer and an ad are required; without updateView having run, playUtils stays
        // null and nothing starts.
        if (playUtils != null) {
            if (mAdsObject != null) {
                VoucherCenterTraceHelper.trace("开始试玩计时：" + mAdsObject.getPackageName());
                playUtils.startCountDown();
            }
        }
    }

    @Override
    public void onPlayFinish(boolean isLocalCheck) {
        VoucherCenterTraceHelper.trace("拉活任务试玩完成，开始请求加券 当前应用包名 = " + mAdsObject.getPackageName());
        // Only a finish that is not a local check asks the server to add a voucher. A local-check
        // finish only logs.
        if (!isLocalCheck) {
            mVoucherCenterViewModel.requestAddVoucher(taskListItemData.getId(), new VoucherCenterAddResource.OnAddVoucherCallback() {
                @Override
                public void onAddSuccess(@NonNull VoucherCenterAddDTO.VoucherCenterAddData voucherCenterAddData) {
                    if (mActivity != null) {
                        showAddVoucherSuccessToast(voucherCenterAddData.getAddTicket(), taskListItemData.getId());
                        // The server's count replaces the local one, so limits stay correct even
                        // if other rewards were counted elsewhere.
                        savedCount = voucherCenterAddData.getCompletedTimes();
                        if (savedCount >= taskListItemData.getDailyLimit()) {
                            llTaskComplete.setVisibility(View.VISIBLE);
                            mTvTaskUnComplete.setVisibility(View.GONE);
                            VoucherCenterTraceHelper.trace("拉活任务全部完成");
                        } else {
                            llTaskComplete.setVisibility(View.GONE);
                            mTvTaskUnComplete.setVisibility(View.VISIBLE);
                            // Below the limit, the completion layout is hidden and a new ad is
                            // fetched for the next round.
                            requestAdsObject();
                            VoucherCenterTraceHelper.trace("请求下一个拉活广告");
                        }
                        // Runs after the local visibility changes, whichever branch was taken.
                        onAddVoucherSuccess(voucherCenterAddData);
                    }
                }

                @Override
                public void onAddFailure() {
                    if (mActivity != null) {
                        ToastUtils.showShortHorizontal(mActivity, "任务失败，请稍后重试～", "vouchercentertoast");
                        VoucherCenterTraceHelper.trace("拉活任务添加提现券失败，弹出toast提示，pkg = " + mAdsObject.getPackageName() + " ， 栏位ID = " + taskListItemData.getSlotId());
                        // The failure path only shows a toast and notifies the base row. Neither
                        // the count nor the ad changes, so the next finish can retry with the same
                        // ad.
                        onAddVoucherFail();
                    }
                }
            });
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // The cast assumes every notification carries an EventMsg.
        EventMsg msg = (EventMsg) arg;
        // 130: 应用安装完成事件
        if (msg.what == 130) {
            if (mAdsObject == null) {
                return;
            }
            if (msg.obj instanceof String) {
                String pkgName = (String) msg.obj;
                // Install events for other packages are ignored; only the bound ad's package
                // updates this row.
                if (!TextUtils.isEmpty(pkgName) && pkgName.equals(mAdsObject.getPackageName())) {
                    // An install is fed through the same path as download status, so the button
                    // switches to the claim text. The progress value 100 is not shown for that
                    // status.
                    onStatusCallback(SpecialTaskDownloadProgressListener.STATUS_INSTALLED, 100);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is stopped first, then the download callback is detached while mAdsObject is
        // still set, and the bus registration from the constructor is released last.
        if (playUtils != null) {
            playUtils.destroyCountDown();
        }
        removeOnStatusCallback();
        EventBus.get().unRegister(this);
    }

    @Override
    public void onStatusCallback(int status, int progress) {
        VoucherCenterTraceHelper.log("status = " + status + " progress =" + progress);
        setDownloadBarText(status, progress);
    }

    private void setDownloadBarText(int status, int progress) {
        // Any status not listed below, including unknown codes, shows this default text.
        String btnText = "安装领取";
        switch (status) {
            case SpecialTaskDownloadProgressListener.STATUS_DOWNLOADING:
                // Downloading shows the raw progress as a percentage; for example, progress 42
                // becomes "42%".
                btnText = progress + "%";
                break;
            case SpecialTaskDownloadProgressListener.STATUS_DOWNLOADED:
                btnText = "立即安装";
                break;
            case SpecialTaskDownloadProgressListener.STATUS_PAUSED:
                btnText = "继续下载";
                break;
            case SpecialTaskDownloadProgressListener.STATUS_INSTALLED:
                btnText = "领取提现券";
                break;
            case SpecialTaskDownloadProgressListener.STATUS_CONNECTING:
                btnText = "连接中";
                break;
            default:
                break;
        }
        mTvTaskUnComplete.setText(btnText);
    }
}
