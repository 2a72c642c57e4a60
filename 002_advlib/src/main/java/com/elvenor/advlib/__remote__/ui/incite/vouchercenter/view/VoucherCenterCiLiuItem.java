/*
 * Shows one install-and-retain ad task row in the voucher center. The row fills its title,
 * subtitle, icon and button from a task item plus an AdsObject, and wires the button to the ad's
 * click chain. A click starts the ad's deep-link or download behavior. If the app is already
 * installed, it also starts a PlayUtils trial countdown; a non-local finish asks the view model to
 * add a voucher and flips the row to complete. Download progress arrives through a status callback
 * attached to an existing download listener, and an EventBus message with the package name
 * relabels the button as installed. setTaskListItemData must run before any click or callback, and
 * onDestroy undoes the countdown, the status callback and the EventBus registration.
 */
package com.elvenor.advlib.__remote__.ui.incite.vouchercenter.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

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
import com.elvenor.advlib.__remote__.ui.incite.newspecialtask.helper.TraceHelper;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.VoucherCenterTraceHelper;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.bean.VoucherCenterAddDTO;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.bean.init.VoucherCenterAdTaskListItem;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.resources.VoucherCenterAddResource;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.viewmodel.VoucherCenterViewModel;
import com.elvenor.advlib.__remote__.ui.utils.PlayUtils;

import java.util.Observable;
import java.util.Observer;

public class VoucherCenterCiLiuItem extends VoucherCenterCommonItem implements SpecialTaskDownloadProgressListener.OnStatusCallback, PlayUtils.OnPlayFinishCallback, Observer {
    private VoucherCenterCiLiuLayout parentLayout;
    /**
     * The ad behind this row. It is null until setTaskListItemData runs, which is why
     * startCountDown, addOnStatusCallback, removeOnStatusCallback and update check it.
     */
    private AdsObject mAdsObject;

    public VoucherCenterCiLiuItem(@NonNull FragmentActivity mContext, @Nullable Bundle arguments,VoucherCenterCiLiuLayout voucherCenterCiLiuLayout, @NonNull VoucherCenterViewModel voucherCenterViewModel) {
        super(mContext, arguments, voucherCenterViewModel);
        parentLayout = voucherCenterCiLiuLayout;
        // Registering here lets update receive install events for the row's whole life; onDestroy
        // must unregister to balance it.
        EventBus.get().register(this);
    }

    /**
     * These hooks stay empty because this row sets its complete and incomplete views directly in
     * setUpCiLiuItemView and onPlayFinish.
     */
    @Override
    protected void setTaskUnCompleteProcess() {

    }

    @Override
    protected void setTaskCompleteProcess() {

    }

    @Override
    protected void initChildLiveDataObserver() {

    }

    @Override
    protected void initChildClickListener() {

    }

    /**
     * The super call stores the shared task item that onPlayFinish later reads through
     * taskListItemData. The ad must be stored before setUpCiLiuItemView, since that method
     * dereferences mAdsObject.
     */
    public void setTaskListItemData(@NonNull VoucherCenterAdTaskListItem ciLiuTask, @NonNull AdsObject adsObject,boolean isLastItem) {
        super.setTaskListItemData(ciLiuTask,isLastItem);
        mAdsObject = adsObject;
        setUpCiLiuItemView(ciLiuTask);
    }

    private void setUpCiLiuItemView(@NonNull VoucherCenterAdTaskListItem ciLiuTask){
        // A show report goes out on every bind, so binding the same row twice reports twice.
        mAdsObject.onShowedReport();
        mTvTitle.setText(ciLiuTask.getTitle());
        // The task description is the format pattern and the app name its argument, so one
        // description template serves every ad.
        mTvSubTitle.setText(StringUtils.safeFormat(ciLiuTask.getDesc(),mAdsObject.getAppName()));
        // The ticket count gets a trailing plus, e.g. a title ticket of 3 shows "3+".
        mTvTitleTip.setText(ciLiuTask.getTitleTicket()+"+");
        mTvTaskUnComplete.setText(ciLiuTask.getSubStartTitle());
        mTvTaskUnComplete.setVisibility(View.VISIBLE);
        // Each bind resets the row to the incomplete state, whatever it showed before.
        llTaskComplete.setVisibility(View.GONE);

        ImageLoaderHelper.with().url(mAdsObject.native_material.app_logo).transform(new RoundImageTransformation(4.f,0.f,0)).into(mIvCommonIcon);
        // A new PlayUtils replaces any earlier one, whose countdown is destroyed first.
        if(playUtils!=null){
            playUtils.destroyCountDown();
        }
        // Passing this as the finish callback routes the countdown result to onPlayFinish. The
        // interval comes from the base class field mLaHuoCheckPlayTimeGap.
        playUtils = new PlayUtils(mAdsObject,mLaHuoCheckPlayTimeGap,this,false);
        // This hooks the row into progress updates only if a download listener already exists for
        // this ad.
        addOnStatusCallback();
        mTvTaskUnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doClick(view);
            }
        });

    }

    protected void doClick(View v){
            // The click URL is built from the click event read off the tapped view.
            String clickUrl = mAdsObject.getClickUrl(ClickEventHelper.getClickEvent(v));
            // The chain handles a deep link first, then the special-task download, with this row
            // as the status callback for progress.
            ClickBehaviorConfig clickBehaviorConfig = new ClickBehaviorConfig.Builder().addAdsObject(mAdsObject).addHandleDeepLink().addSpecialTaskDownLoad(mActivity,
                    clickUrl, this,true).build();
            clickBehaviorConfig.doClick(v);
            // The countdown starts only when the package is already present. Otherwise a later
            // tap, after installation, starts it.
            startInstallCountDown();
            VoucherCenterTraceHelper.report("VOUCHER_CLICK_CILIU");
    }

    protected void startInstallCountDown(){
        boolean installed = APKUtils.checkApkExist(mActivity, mAdsObject.getPackageName());
        if(installed){
            startCountDown();
            VoucherCenterTraceHelper.trace("点击按钮，补次留应用已经安装，开始倒计时试玩");
        }else{
            VoucherCenterTraceHelper.trace("点击按钮，补次留应用未安装");
        }

    }
    /**
     * Both guards are needed because playUtils and mAdsObject are only set during
     * setUpCiLiuItemView.
     */
    protected void startCountDown(){
        if(playUtils==null){
            return;
        }
        if(mAdsObject ==null){
            return;
        }
        TraceHelper.appStoreLogTrace("开始试玩计时："+ mAdsObject.getPackageName());
        playUtils.startCountDown();
    }

    @Override
    public void onPlayFinish(boolean isLocalCheck) {
        VoucherCenterTraceHelper.trace("补次留任务通过：pkg = "+mAdsObject.getPackageName());
        // A local-check finish ends here without requesting anything. Only a non-local finish asks
        // the server to add a voucher for the shared task id.
        if(!isLocalCheck){
            mVoucherCenterViewModel.requestAddVoucher(taskListItemData.getId(), new VoucherCenterAddResource.OnAddVoucherCallback() {
                @Override
                public void onAddSuccess(@NonNull VoucherCenterAddDTO.VoucherCenterAddData voucherCenterAddData) {
                    // The result arrives asynchronously, so views are touched only while mActivity
                    // is still non-null.
                    if(mActivity!=null) {
                        showAddVoucherSuccessToast(voucherCenterAddData.getAddTicket(),taskListItemData.getId());
                        mTvTaskUnComplete.setVisibility(View.GONE);
                        llTaskComplete.setVisibility(View.VISIBLE);
                        VoucherCenterTraceHelper.trace("补次留任务加券成功，当前补次留应用包名 = "+ mAdsObject.getPackageName());
                        // The base class hooks run last, after the toast and the switch to the
                        // complete state.
                        onAddVoucherSuccess(voucherCenterAddData);
                    }
                }

                @Override
                public void onAddFailure() {
                    if(mActivity!=null) {
                        ToastUtils.showShortHorizontal(mActivity, "任务失败，请稍后重试～", "vouchercentertoast");
                        VoucherCenterTraceHelper.trace("补次留添加提现券失败，弹出toast提示，pkg = "+ mAdsObject.getPackageName() + " ， 栏位ID = "+taskListItemData.getSlotId());
                        onAddVoucherFail();
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the countdown stops a pending onPlayFinish from reaching this row after
        // teardown.
        if(playUtils!=null){
            playUtils.destroyCountDown();
        }
        // This detaches the row from the shared download listener, and also removes that listener
        // from its DownloadMan.
        removeOnStatusCallback();
        EventBus.get().unRegister(this);
    }


    @Override
    public void onStatusCallback(int status, int progress) {
        VoucherCenterTraceHelper.log("status = "+status+" progress ="+progress);
        setDownloadBarText(status,progress);
    }

    private void addOnStatusCallback() {
        if (this.mAdsObject != null) {
            String clickUrl = this.mAdsObject.getClickUrl();
            // initDman yields the DownloadMan for the click URL, and findExistListener looks up a
            // listener already tied to it. If none is found, this row receives no progress from
            // this call.
            SpecialTaskDownloadProgressListener existListener = SpecialCashTaskDownloadBehavior.findExistListener(this.mAdsObject,
                    this.mAdsObject.initDman(this.mActivity, clickUrl));
            if (existListener != null) {
                existListener.addOnStatusCallbackListener(this);
            }
        }

    }

    private void removeOnStatusCallback() {
        if (this.mAdsObject != null) {
            String clickUrl = this.mAdsObject.getClickUrl();
            DownloadMan downloadMan = this.mAdsObject.initDman(this.mActivity, clickUrl);
            SpecialTaskDownloadProgressListener existListener = SpecialCashTaskDownloadBehavior.findExistListener(this.mAdsObject,
                    downloadMan);
            if (existListener != null) {
                existListener.removeOnStatusCallbackListener(this);
                downloadMan.removeListener(existListener);

            }
        }
    }

    private void setDownloadBarText(int status, int progress) {
        // Failed, status 0 and any unlisted status all keep the default label. Downloading shows
        // the percentage, e.g. progress 42 gives "42%".
        String text = "安装领取";
        switch (status) {
            case SpecialTaskDownloadProgressListener.STATUS_FAILED:
                text = "安装领取";
                break;
            case 0:
                text = "安装领取";
                break;
            case SpecialTaskDownloadProgressListener.STATUS_DOWNLOADING:
                text = progress + "%";
                break;
            case SpecialTaskDownloadProgressListener.STATUS_DOWNLOADED:
                text = "立即安装";
                break;
            case SpecialTaskDownloadProgressListener.STATUS_PAUSED:
                text = "继续下载";
                break;
            case SpecialTaskDownloadProgressListener.STATUS_CONNECTING:
                text="连接中";
                break;
            case SpecialTaskDownloadProgressListener.STATUS_INSTALLED:
                text = "领取提现券";
            default:
                break;
        }
        this.mTvTaskUnComplete.setText(text);
    }


    @Override
    public void update(Observable o, Object arg) {
        // The argument is cast without a check, so every notification to this observer must carry
        // an EventMsg.
        EventMsg msg = (EventMsg) arg;
        // Only event code 130 whose payload is a non-empty string equal to this row's package
        // marks the row installed; other messages are ignored.
        if (msg.what == 130 && mAdsObject!=null) {
            if (msg.obj instanceof String) {
                String pkgName = (String) msg.obj;
                if (!TextUtils.isEmpty(pkgName) && pkgName.equals(this.mAdsObject.getPackageName())){
                    onStatusCallback(SpecialTaskDownloadProgressListener.STATUS_INSTALLED,100);
                }
            }
        }
    }
}
