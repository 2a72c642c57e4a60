/*
 * Reports that a special cash task is finished and tells the host app through a local broadcast.
 * commitResult first checks whether the bean wants a Qtt callback and still has no task atn. If
 * so, requestAtn fetches one, stores it in the bean's params and then continues to
 * uploadTaskStatus; otherwise uploadTaskStatus runs straight away. uploadTaskStatus either reports
 * to the task server first (when isQTT is true) or broadcasts at once; on success it clears the
 * stored ad info and the slot's request count and calls back with code 0. The bean is shared
 * mutable state, because the atn written by requestAtn is later read by uploadTaskStatus and
 * sendMsgToClient.
 */
package com.elvenor.advlib.__remote__.ui.incite.specialcashtask_refactor.request.taskrequest;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.elvenor.advlib.__remote__.core.coreutils.CoreConstant;
import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.core.proto.utils.ContextUtils;
import com.elvenor.advlib.__remote__.core.proto.utils.FactoryUtils;
import com.elvenor.advlib.__remote__.framework.UniBundle;
import com.elvenor.advlib.__remote__.ui.banner.json2view.view.utils.LocalBroadCastMgr;
import com.elvenor.advlib.__remote__.ui.incite.ActivityStack;
import com.elvenor.advlib.__remote__.ui.incite.HttpLite;
import com.elvenor.advlib.__remote__.ui.incite.JsonUtils;
import com.elvenor.advlib.__remote__.ui.incite.incitekeepinstall.data.KeepInstalAppInfo;
import com.elvenor.advlib.__remote__.ui.incite.newspecialtask.helper.TraceHelper;
import com.elvenor.advlib.__remote__.ui.incite.specialcashtask.SpecialCashTaskSp;
import com.elvenor.advlib.__remote__.ui.incite.specialcashtask.SpecialPreloadHelper;
import com.elvenor.advlib.__remote__.ui.incite.specialcashtask.incitebehavior.InciteBehaviorCheckHelper;
import com.elvenor.advlib.__remote__.ui.incite.specialcashtask_refactor.bean.SpecialTaskBean;
import com.elvenor.advlib.__remote__.ui.incite.specialcashtask_refactor.bean.atn.Atn;
import com.elvenor.advlib.__remote__.ui.incite.specialcashtask_refactor.bean.atn.AtnBean;
import com.elvenor.advlib.__remote__.ui.incite.specialcashtask_refactor.bean.common.MultiSpecialTaskBean;
import com.elvenor.advlib.__remote__.ui.incite.specialcashtask_refactor.bean.common.SpecialTaskCommon;
import com.elvenor.advlib.__remote__.utils.JSONPaser;

import java.util.HashMap;
import java.util.Map;

public class TaskResultHelper {

    /**
     * Fixed once at class load: CoreConstant.UNSTABLE_VERSION true selects ATN_HOST_TEST, false
     * selects ATN_HOST.
     */
    private static final String ATN_URL;
    private static final String ATN_HOST = "https://api.adplatform.example/app/guidetask/atn";
    private static final String ATN_HOST_TEST = "https://platform-pre.adplatform.example/app/guidetask/atn";

    /**
     * Holds the ads object and params for the task; its params' taskAtn may be filled in by
     * requestAtn and is read by both later steps.
     */
    private MultiSpecialTaskBean specialTaskBean;
    /**
     * May be null; every call site checks for null before invoking it.
     */
    private OnTaskFinishCallback onTaskFinishCallback;

    static {
        ATN_URL = CoreConstant.UNSTABLE_VERSION ? ATN_HOST_TEST : ATN_HOST;
    }

    /**
     * Only stores references and does no work; nothing happens until commitResult is called.
     */
    public TaskResultHelper(@NonNull MultiSpecialTaskBean specialTaskBean, OnTaskFinishCallback onTaskFinishCallback) {
        this.specialTaskBean = specialTaskBean;
        this.onTaskFinishCallback = onTaskFinishCallback;
    }

    /**
     * Entry point, and its result arrives asynchronously through the callback. Example:
     * isQttCallback true with an empty taskAtn goes to requestAtn first, while isQttCallback true
     * with an atn already set skips the fetch and uploads directly.
     */
    public void commitResult() {
        if (specialTaskBean.isQttCallback() && TextUtils.isEmpty(specialTaskBean.getParams().getTaskAtn())) {
            requestAtn();
        } else {
            TraceHelper.specialTaskRefactorLog("同步激励行为返回结果：inciteBehaviorFlag = " + specialTaskBean.isInciteBehaviorFlag());
            uploadTaskStatus();
        }
    }

    /**
     * Asks the atn endpoint for a token keyed by the tk id. Only a response with code 0 and a
     * non-null data object leads to uploadTaskStatus; any other reply, a parse error or a network
     * failure is logged and called back as failed (-1).
     */
    private void requestAtn() {
        TraceHelper.specialTaskRefactorLog("开始请求atn , tk = " + CoreConstant.QUKANTKID);

        // The request carries a single query parameter, tk.
        Map<String, String> map = new FactoryUtils.MapFactory<String, String>().append("tk", CoreConstant.QUKANTKID).getMap();
        HttpLite.get().doGet(ATN_URL, map, new HttpLite.HttpCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    TraceHelper.specialTaskRefactorLog("atn请求返回:" + s);
                    AtnBean atnBean = JSONPaser.parseObject(s, AtnBean.class);
                    // Only code 0 with non-null data counts as success; the atn string itself is
                    // not checked for emptiness before uploading.
                    if (atnBean != null && atnBean.code == 0) {
                        Atn atn = atnBean.getData();
                        if (atn != null) {
                            String taskAtn = atn.getAtn();
                            TraceHelper.specialTaskRefactorLog("atn请求成功 , 上报任务结果uploadTaskStatus");
                            // Writing the atn back into params is what lets uploadTaskStatus and
                            // sendMsgToClient send it.
                            specialTaskBean.getParams().setTaskAtn(taskAtn);
                            uploadTaskStatus();
                            // Returning here skips the failure callback below.
                            return;
                        }
                    }
                } catch (Throwable e) {
                    TraceHelper.specialTaskRefactorLog("atn请求失败 , onSuccess msg = " + e.getMessage() + " , s = " + s);
                }
                // Reached on a non-zero code, on null data, or after a parse exception was caught.
                if (onTaskFinishCallback != null)
                    onTaskFinishCallback.onTaskFinish(-1, "任务完成失败[-1]");
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                TraceHelper.specialTaskRefactorLog("atn请求失败 , onFail msg = " + e.getMessage());
                if (onTaskFinishCallback != null)
                    onTaskFinishCallback.onTaskFinish(-1, "任务完成失败[-1]");
            }

        });
    }

    /**
     * Reports the finished task when isQTT is true and broadcasts only after the server accepts;
     * for any other host it broadcasts at once without a network call.
     */
    private void uploadTaskStatus() {
        AdsObject adsObject = specialTaskBean.getAdsObject();
        if (isQTT()) {
            Map<String, String> map = new HashMap();
            // atn and extra are sent as query parameters taken from the shared params.
            map.put("atn", specialTaskBean.getParams().getTaskAtn());
            map.put("extra", specialTaskBean.getParams().getExtra());
            if (InciteBehaviorCheckHelper.isInciteBehaviorAd(adsObject)) {
                // Only incite-behaviour ads send task_cash_num. Example: registReward "1.5" with
                // the flag true sends "1.5"; with the flag false it sends the fixed "0.3".
                map.put("task_cash_num", specialTaskBean.isInciteBehaviorFlag() ? specialTaskBean.getParams().getRegistReward() + "" : "0.3");
                TraceHelper.specialTaskRefactorLog("任务完成,上传任务结果 , task_cash_num = " + map.get("task_cash_num"));
            } else {
                TraceHelper.specialTaskRefactorLog("任务完成,上传任务结果");

            }
            HttpLite.get().doGet(CoreConstant.SPECIALCASHTASK_URL, map, new HttpLite.HttpCallback<SpecialTaskBean>() {
                // The task server's reply.
                public void onSuccess(SpecialTaskBean reply) {

                    // Only a reply with code 0 counts as success.
                    if (reply != null && reply.getCode() == 0) {

                        TraceHelper.specialTaskRefactorLog("任务完成,上传任务结果完成");

                        // The broadcast goes out before the stored data is cleared, and
                        // sendMsgToClient reads the ads object and params.
                        sendMsgToClient();

                        // The stored ad info and the per-slot request count are cleared only after
                        // the server has accepted the report.
                        SpecialCashTaskSp.clearAdInfo(adsObject);
                        SpecialCashTaskSp.clearRequestCount(adsObject.getAdslotId());

                        if (onTaskFinishCallback != null) {
                            onTaskFinishCallback.onTaskFinish(0, "任务完成！");
                        }
                    } else {
                        TraceHelper.specialTaskRefactorLog("任务完成,上传任务结果失败");
                        // A non-zero server code is passed through unchanged; for example, code 3
                        // is called back as 3 with "任务完成失败[3]".
                        if (reply != null && onTaskFinishCallback != null)
                            onTaskFinishCallback.onTaskFinish(reply.getCode(), "任务完成失败[" + reply.getCode() + "]");
                    }
                }

                // A network failure is called back as failed (-1); the stored ad info is kept.
                public void onFail(Exception exception) {
                    super.onFail(exception);
                    if (exception != null) {
                        TraceHelper.specialTaskRefactorLog("任务完成,上传任务结果onFail : " + exception.toString());
                    } else {
                        TraceHelper.specialTaskRefactorLog("任务完成,上传任务结果onFail : Null Exception");
                    }
                    if (onTaskFinishCallback != null)
                        onTaskFinishCallback.onTaskFinish(-1, "任务完成失败[-1]");
                }
            });

        } else {

            // For hosts other than the one isQTT checks for, no server call is made: the
            // broadcast, the clearing and the code-0 callback happen synchronously.
            sendMsgToClient();

            SpecialCashTaskSp.clearAdInfo(adsObject);
            SpecialCashTaskSp.clearRequestCount(adsObject.getAdslotId());

            if (onTaskFinishCallback != null) {
                onTaskFinishCallback.onTaskFinish(0, "任务完成！");
                // This log is written only when a callback is present.
                TraceHelper.specialTaskRefactorLog("任务完成,广播发送成功");
            }
        }
    }

    /**
     * Builds a Bundle that describes the finished task and sends it through LocalBroadCastMgr to
     * the current activity, under the action mapped to "action_special_task".
     */
    private void sendMsgToClient() {
        AdsObject adsObject = specialTaskBean.getAdsObject();
        // dsp_cpm stays -1 for isDoudiAd ads, and also when reading sdkPriceInfo throws, for
        // example when it is null, because the exception is swallowed.
        int dsp_cpm = -1;
        try {
            if (!adsObject.isDoudiAd())
                dsp_cpm = adsObject.sdkPriceInfo.dspCpm;
        } catch (Throwable th) {
        }
        Bundle bundle = new Bundle();
        if (InciteBehaviorCheckHelper.isInciteBehaviorAd(adsObject)) {
            // registReward is parsed as a double here; with the flag false the same 0.3 fallback
            // is used as in the upload.
            bundle.putDouble("task_cash_num", specialTaskBean.isInciteBehaviorFlag() ? Double.valueOf(specialTaskBean.getParams().getRegistReward()).doubleValue() : 0.3);
        }
        int scene = InciteBehaviorCheckHelper.getInciteBehaviorType(adsObject);
        bundle.putString(SpecialTaskCommon.ADATN, specialTaskBean.getParams().getTaskAtn());
        bundle.putString(SpecialTaskCommon.SOURCE, specialTaskBean.getParams().getSource());
        bundle.putString(SpecialTaskCommon.EXTRA, specialTaskBean.getParams().getExtra());
        bundle.putString(SpecialTaskCommon.ADSLOTID, adsObject.getAdslotId());
        // The status sent is always "0".
        bundle.putString(SpecialTaskCommon.STATUS, "0");
        bundle.putInt(SpecialPreloadHelper.DSP_CPM, dsp_cpm);
        bundle.putInt(SpecialPreloadHelper.AD_SCENE, scene);
        // For incite-free ads, the package name, logo and app name are serialized to JSON under
        // "app_info"; if serialization throws, the key is simply left out.
        if (specialTaskBean.getParams().isInciteFreeAd()) {
            KeepInstalAppInfo keepInstallBean = new KeepInstalAppInfo();
            keepInstallBean.setPackageName(adsObject.getPackageName());
            keepInstallBean.setLogoUrl(adsObject.native_material.app_logo);
            keepInstallBean.setAppName(adsObject.getAppName());
            try {
                String appInfo = JsonUtils.beanToJson(keepInstallBean);
                bundle.putString("app_info", appInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Unlike the bundle, this value goes into UniBundle, not into the broadcast.
            UniBundle.putString("free_ad_incite_key", "free_ad_incite");
        }
        // The receiver context is whatever ActivityStack reports as the current activity at this
        // moment.
        LocalBroadCastMgr.sendMessage(ActivityStack.getInstance().getCurrentActivity(), LocalBroadCastMgr.actionMap.get("action_special_task"), bundle);

    }

    /**
     * 判断宿主包名是否为 com.jifen.qukan
     */
    public static boolean isQTT() {
        return TextUtils.equals(ContextUtils.getAppContext().getPackageName(), "com.jifen.qukan");
    }

    /**
     * Codes seen here: 0 means success, -1 means an atn or network failure, and any other value is
     * the task server's own code.
     */
    public interface OnTaskFinishCallback {

        void onTaskFinish(int code, String msg);

    }
}
