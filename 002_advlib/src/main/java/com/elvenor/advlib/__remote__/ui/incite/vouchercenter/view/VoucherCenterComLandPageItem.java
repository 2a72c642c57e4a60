/*
 * Runs a daily landing-page task row. It counts today's completed taps in UniBundle under
 * "vouchercenter" plus the app key plus the task id, and zeroes that count when DateUtils reports
 * a new day. setTaskUnCompleteProcess loads the count and calls updateUI. updateUI shows the
 * completed layout once the count reaches the daily limit, and otherwise requests an ad through
 * the view model. A successful ad callback stores the AdsObject, swaps the icon and reports an
 * exposure, while a failure restores the default title, description and icon. A tap with an ad in
 * hand opens its URL, raises the count, drops the ad and reruns updateUI, and a tap without one
 * shows a toast and requests again.
 */
package com.elvenor.advlib.__remote__.ui.incite.vouchercenter.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.elvenor.advlib.__remote__.base.mvvm.Status;
import com.elvenor.advlib.__remote__.core.coreutils.CoreConstant;
import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.core.proto.response.presenter.chain.ClickBehaviorConfig;
import com.elvenor.advlib.__remote__.core.proto.utils.DateUtils;
import com.elvenor.advlib.__remote__.framework.UniBundle;
import com.elvenor.advlib.__remote__.framework.imageloader.ImageLoaderHelper;
import com.elvenor.advlib.__remote__.framework.imageloader.RoundImageTransformation;
import com.elvenor.advlib.__remote__.ui.incite.ToastUtils;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.VoucherCenterTraceHelper;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.resources.VoucherCenterCommonAdResource;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.viewmodel.VoucherCenterViewModel;

public class VoucherCenterComLandPageItem extends VoucherCenterCommonItem {

    private Status mCurrentStatus;

    /**
     * Today's tap count for this task, kept equal to the value stored under the task's UniBundle
     * key and compared with getDailyLimit in updateUI.
     */
    private int savedCount;

    /**
     * The ad the next tap will open; onAdLoaded sets it and every handled tap clears it, so each
     * ad serves a single click.
     */
    @Nullable
    private AdsObject mAdsObject;

    public VoucherCenterComLandPageItem(@NonNull FragmentActivity activity,
                                        @Nullable Bundle bundle, @NonNull VoucherCenterViewModel viewModel) {
        super(activity, bundle, viewModel);
    }

    @Override
    protected void setTaskCompleteProcess() {

    }

    @Override
    protected void setTaskUnCompleteProcess() {
        int taskId = taskListItemData.getId();
        // 按taskid 判断，如果不是新的一天，不重置存储中已经完成的个数
        if (DateUtils.isNewDay(String.valueOf(taskId))) {
            VoucherCenterTraceHelper.log("是新的一天，设置初始值为0");
            // The reset has to come before the read below, so a new day starts from 0 instead of
            // the previous day's count.
            UniBundle.putInt("vouchercenter" + CoreConstant.APP_KEY + taskId, 0);
        }

        savedCount = UniBundle.getInt("vouchercenter" + CoreConstant.APP_KEY + taskId);
        VoucherCenterTraceHelper.log("当前日常任务中落地页任务已经完成的次数 = " + savedCount);
        updateUI();
    }

    /**
     * Both callbacks make the button clickable again. Success passes the ad to onAdLoaded. Failure
     * goes to resetUI, which leaves mAdsObject untouched, so after a spent ad the next tap still
     * finds it null and requests again.
     */
    private void requestAdsObject() {
        mVoucherCenterViewModel.requestCommonAd(taskListItemData.getSlotId(),
                taskListItemData.getId(), new VoucherCenterCommonAdResource.onAdsObjectCallback() {
                    @Override
                    public void onSuccess(@NonNull AdsObject adsObject) {
                        mTvTaskUnComplete.setClickable(true);
                        VoucherCenterTraceHelper.log("---- 监听到落地页任务广告请求返回，开始刷新默认UI ---- ");
                        onAdLoaded(adsObject);
                    }

                    @Override
                    public void onFailure() {
                        mTvTaskUnComplete.setClickable(true);
                        resetUI();
                    }
                });
    }

    @Override
    protected void initChildLiveDataObserver() {

    }

    @Override
    protected void initChildClickListener() {
        mTvTaskUnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error branch and the no-ad branch both request an ad and show the same
                // toast; they differ only in whether the request or the toast comes first.
                if (mCurrentStatus == Status.ERROR) {
                    requestAdsObject();
                    VoucherCenterTraceHelper.trace("请求落地页广告 栏位ID = " + taskListItemData.getSlotId());
                    ToastUtils.showShortHorizontal(mActivity, "暂未获取到该任务，请稍后再试～", "vouchercentertoast");
                }else if (mAdsObject == null) {
                    VoucherCenterTraceHelper.trace("请求落地页广告 栏位ID = " + taskListItemData.getSlotId());
                    ToastUtils.showShortHorizontal(mActivity, "暂未获取到该任务，请稍后再试～", "vouchercentertoast");
                    requestAdsObject();
                }else {
                    String url;
                    // 交互类型为2时跳转h5_url，否则跳转c_url
                    if (mAdsObject.getInteractionType() == 2) {
                        url = mAdsObject.native_material.h5_url;
                    }else {
                        url = mAdsObject.native_material.c_url;
                    }
                    // The builder takes the ad and the URL chosen above, and doClick on the tapped
                    // view then runs the configured click handling.
                    ClickBehaviorConfig clickBehaviorConfig = new ClickBehaviorConfig.Builder()
                            .addAdsObject(mAdsObject)
                            .addJumpToTargetH5(mActivity, url, true)
                            .build();
                    clickBehaviorConfig.doClick(v);
                    VoucherCenterTraceHelper.trace("点击日常任务中落地页任务按钮，当前完成次数 = " + savedCount);
                    VoucherCenterTraceHelper.report("VOUCHER_CLICK_LANDPAGE");
                    // The count is raised and stored only after the click is handled, so memory
                    // and storage agree; a count of 1 becomes 2 under the same task key.
                    savedCount++;
                    UniBundle.putInt("vouchercenter" + CoreConstant.APP_KEY + taskListItemData.getId(), savedCount);
                    // With a daily limit of 3 and savedCount going from 2 to 3, the completed
                    // state shows and no new ad is requested. Below the limit, a fresh ad is
                    // requested for the next tap, which waits for it: this ad is used up.
                    mAdsObject = null;
                    updateUI();
                }
            }
        });
    }

    /**
     * Picks the layout by comparing savedCount with the daily limit. With a limit of 3, a count of
     * 3 or more shows the completed layout, and any lower count shows the button and starts a new
     * ad request. Called when the task loads and after every handled tap.
     */
    private void updateUI() {
        if (savedCount >= taskListItemData.getDailyLimit()) {
            llTaskComplete.setVisibility(View.VISIBLE);
            mTvTaskUnComplete.setVisibility(View.GONE);
        }else {
            llTaskComplete.setVisibility(View.GONE);
            mTvTaskUnComplete.setVisibility(View.VISIBLE);
            requestAdsObject();
            VoucherCenterTraceHelper.trace("请求落地页广告 栏位ID = " + taskListItemData.getSlotId());
        }

    }

    /**
     * Failure path: puts back the task's own title and description and the default landing-page
     * icon in place of any ad logo set earlier.
     */
    private void resetUI() {
        VoucherCenterTraceHelper.log("日常任务中落地页任务接口请求失败，重新初始化UI");

        mTvTitle.setText(taskListItemData.getTitle());
        mTvSubTitle.setText(taskListItemData.getDesc());
        ImageLoaderHelper.with().url(Image_Url_Prefix + Icon_LandPage).into(mIvCommonIcon);
    }

    /**
     * Keeps the ad for the next tap. An empty app_logo leaves the current icon as it is, and
     * otherwise the logo is loaded through a rounded transformation. The exposure is reported in
     * both cases.
     */
    private void onAdLoaded(@NonNull AdsObject adsObject) {
        mAdsObject = adsObject;
        if (TextUtils.isEmpty(mAdsObject.native_material.app_logo)) {
            VoucherCenterTraceHelper.log("落地页任务返回的物料applogo为空，不刷新icon, 栏位ID = " + adsObject.getAdslotId());
        } else {
            ImageLoaderHelper.with().url(mAdsObject.native_material.app_logo)
                    .transform(new RoundImageTransformation(8f, 0.0f, 0))
                    .into(mIvCommonIcon);
        }
        // 上报曝光
        adsObject.onShowedReport();
    }


}
