/*
 * Runs app startup on Android. initSdks runs once: it sets up DeviceInfo and AppHelper on the
 * calling thread, queues device-id posting, the SDK started through InnoMain.startInno,
 * TaobaoManager and ADManager setup on TaskRunner, and blocks only until the ADManager task ends.
 * onActivityCreate starts the splash ad, applies launch parameters and then calls the resume hook.
 * The resume and focus hooks act only once the static flags sdkReady, splashStarted and
 * configLoaded are all set. Push setup can start from two paths, a non-empty token in onInnoResult
 * or push keys in the launch parameters, and pushStarted makes it happen at most once.
 */
package app.init;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.text.TextUtils;

import com.facebook.react.common.MapBuilder;
import com.inno.innosdk.pb.InnoCustomController;
import com.inno.innosdk.pb.InnoMain;
import com.inno.innosdk.pb.Option;
import com.brinotia.admodule.ADCallBack;
import com.brinotia.admodule.ADManager;
import com.brinotia.apm.applaunch.AppLauncMonitor;
import com.brinotia.innotechpush.BrinotiaPushManager;
import com.brinotia.innotechpush.BrinotiaPushMethod;
import com.brinotia.innotechpush.PushHost;
import com.brinotia.innotechpush.PushHostConfig;
import com.brinotia.innotechpush.callback.RequestCallback;
import com.brinotia.innotechpush.config.PushConstant;
import com.xiangchen.miaoqianguan.R;
import com.jaltetro.shihuimiao.MainApplication;
import com.jaltetro.shihuimiao.baichuan.TaobaoManager;
import com.jaltetro.shihuimiao.miit.MiitHelper;
import com.jaltetro.shihuimiao.reactsocket.RNSocketModule;

import app.device.DeviceInfo;
import app.push.PushReceiver;
import app.util.ConfigStore;
import app.util.DebugLogger;
import app.util.TaskRunner;
import support.channel.ChannelUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class AppStartup {
    /**
     * Defaults to "android" and is replaced by initChannel when the manifest channel is non-empty;
     * initInno reads it when its task runs, so a later change isn't sent to that SDK.
     */
    public static String channel = "android";
    /**
     * In this class only setPushAlias synchronizes on this object.
     */
    public static final Object lock = new Object();
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AppStartup instance;
    /**
     * Read and set under the lock of initPush, which can be reached from worker-thread callbacks
     * and from applyLaunchParams.
     */
    public static boolean pushStarted = false;
    public static volatile boolean loggedIn = false;
    public static volatile boolean sdkReady = false;
    public static volatile boolean splashStarted = false;
    public static volatile boolean configLoaded = false;
    /**
     * Keeps the last non-null map passed to applyLaunchParams, so a later call with null, as from
     * onActivityCreate, reuses it.
     */
    private Map<String, Object> launchParams;

    public static AppStartup getInstance() {
        if (instance == null) {
            instance = new AppStartup();
        }
        return instance;
    }

    private void initAndroidId(){
        DebugLogger.logInfo("initDeviceInfo-AndroidID", "init");

        RNSocketModule.post("DeviceId", MapBuilder.of("android_id", Settings.Secure.getString(MainApplication.instance.getContentResolver(),Settings.Secure.ANDROID_ID)), Boolean.TRUE);
    }

    private void initInno() {
        DebugLogger.logInfo("initInno", "init");
        Option option = new Option();
        option.setbReportJSData(true);
        option.setTurl("https://usr-api.innotechx.com");
        option.setRurl("https://show-api.innotechx.com");
        InnoMain.setValueMap("ch", channel);
        InnoMain.setValueMap("member_id", MainApplication.prefsHelper.getString("user_id", ""));
        // The OAID arrives through a callback, and its timing relative to startInno is not fixed
        // here.
        MiitHelper.getOaid((oaid)->{
            InnoMain.setValueMap("oaid", oaid);
        });
        // Token results from the SDK go to onInnoResult, which can in turn start push setup.
        InnoMain.startInno(MainApplication.instance, "INNO_APP_ID", option, (tk, type, remark) -> {
            onInnoResult(tk, type, remark);
        }, new InnoCustomController() {

            // These getters return the static DeviceInfo values, which DeviceInfo.init fills in
            // initSdks before this task is queued.
            @Override
            public String getAndroidId() {
                return DeviceInfo.androidId;
            }

            @Override
            public String getMac() {
                return DeviceInfo.mac;
            }

            @Override
            public String getImei() {
                return DeviceInfo.imei;
            }

            @Override
            public String getImsi() {
                return DeviceInfo.imsi;
            }

            @Override
            public List<PackageInfo> getPackageInfoList() {
                return DeviceInfo.packageInfoList;
            }
        });
    }

    /**
     * A null or empty token is ignored. Otherwise it is saved under TK_ID in preferences named
     * after the package, posted as "DeviceId", and initPush is tried; initPush does nothing unless
     * both push keys are stored and push hasn't started.
     */
    private void onInnoResult(String tk, int type, String remark) {
        if (TextUtils.isEmpty(tk)) {
            return;
        }
        Map map = MapBuilder.of("tk", tk);
        MainApplication.instance.getSharedPreferences(MainApplication.instance.getPackageName(), Context.MODE_PRIVATE).edit().putString("TK_ID", tk).apply();
        RNSocketModule.post("DeviceId", map, Boolean.TRUE);
        initPush();
    }

    private void initDeviceIds() {
        initAndroidId();
    }

    private void initInnoSdk() {
        initInno();
    }

    /**
     * The order matters: the splash ad sets splashStarted, launch parameters may set configLoaded,
     * and only then can onActivityResume pass its flag check.
     */
    public void onActivityCreate(Activity activity) {
        if (activity != null) {
            startSplashAd(activity);
            applyLaunchParams(activity, null);
            onActivityResume(activity);
        }
    }

    public void initChannel() {
        DebugLogger.logInfo("initDeviceInfo-Channel", "init");
        String manifestChannel = ChannelUtil.getChannel(MainApplication.instance);
        if(!TextUtils.isEmpty(manifestChannel)) {
            channel = manifestChannel;
        }
        RNSocketModule.post("DeviceId", MapBuilder.of("channel",channel), Boolean.TRUE);
    }

    /**
     * Synchronized on the instance, so the token callback and applyLaunchParams cannot both get
     * past the pushStarted check. The flag is set before the SDK starts, so an init that fails is
     * logged and not retried.
     */
    public synchronized void initPush() {
        if (!pushStarted && !TextUtils.isEmpty(MainApplication.prefsHelper.getString("push_app_key", "")) && !TextUtils.isEmpty(MainApplication.prefsHelper.getString("push_app_id", ""))) {
            DebugLogger.logInfo("initPush", "init");
            pushStarted = true;
            PushHostConfig.setPushHost(new PushHost() {
                @Override
                public String getHost() {
                    return "gw.innotechx.com";
                }

                @Override
                public String getSocketAddress() {
                    return "http://qpushapi.innotechx.com/sockaddr";
                }

                @Override
                public String getTestHost() {
                    return "gw-t.innotechx.com";
                }

                @Override
                public String getSocketTestAddress() {
                    return "http://qpushapi-test.innotechx.com/sockaddr";
                }
            });
            BrinotiaPushManager.pushIcon = R.mipmap.ic_launcher;
            BrinotiaPushManager.getInstance().setPushRevicer(new PushReceiver());
            // The stored id must parse as an int; a non-numeric value makes parseInt throw
            // NumberFormatException.
            PushConstant.appId = Integer.parseInt(MainApplication.prefsHelper.getString("push_app_id", ""));
            PushConstant.appKey = MainApplication.prefsHelper.getString("push_app_key", "");
            try {
                BrinotiaPushManager.getInstance().initPushSDK(MainApplication.instance);
            } catch (Exception e) {
                e.printStackTrace();
                DebugLogger.logError(e.getMessage(), "push:init_fail");
            }
        }
    }

    /**
     * The sdkReady check makes the method run once; both init calls run on the caller's thread
     * before any task is queued, so the queued tasks see their results.
     */
    public void initSdks() {
        if (!sdkReady) {
            sdkReady = true;
            DeviceInfo.init(MainApplication.instance);
            AppHelper.init(MainApplication.instance);
            TaskRunner.getInstance().post(() -> {
                initDeviceIds();
            });
            TaskRunner.getInstance().post(() -> {
                initInnoSdk();
            });
            TaskRunner.getInstance().post(() -> {
                TaobaoManager.INSTANCE.init(MainApplication.instance);
            });
            // Only the ADManager task counts the latch down, so the earlier tasks may still be
            // running when this method returns.
            CountDownLatch countDownLatch = new CountDownLatch(1);
            TaskRunner.getInstance().post(() -> {
                DebugLogger.logInfo("ADManager", "init");
                if (!TextUtils.isEmpty("") && !TextUtils.isEmpty("")) {
                    ADManager.init(MainApplication.instance, "", "", splashCallback, "18.1.1");
                } else {
                    ADManager.init(MainApplication.instance, splashCallback, "18.1.1");
                }
                // The OAID callback may fire after countDown, so returning from initSdks does not
                // mean ADManager already has the OAID.
                MiitHelper.getOaid((oaid)->{
                    ADManager.setOAID(oaid);
                });

                countDownLatch.countDown();
            });
            // Wait until the ad SDK has been initialised on the worker thread
            try {
                countDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The body runs once, and only when parameters and an activity are both present. For example,
     * onActivityCreate with no stored map does nothing; a later call with a map runs it, and any
     * calls after that are skipped.
     */
    public void applyLaunchParams(Activity activity, Map<String, Object> params) {
        if (params == null) {
            params = launchParams;
        }
        launchParams = params;
        if (launchParams != null && !configLoaded && activity != null) {
            configLoaded = true;
            MiitHelper.getOaid((oaid)->{
                RNSocketModule.post("DeviceId", MapBuilder.of("oaid", oaid));
            });
            ConfigStore configStore = new ConfigStore(activity);
            if (launchParams != null) {
                // Both keys must be present; they are written to ConfigStore before initPush,
                // which checks that push keys are stored.
                if (launchParams.containsKey("push_app_id") && launchParams.containsKey("push_app_key")) {
                    configStore.putString("push_app_id", (String)launchParams.get("push_app_id"));
                    configStore.putString("push_app_key", (String)launchParams.get("push_app_key"));
                    getInstance().initPush();
                }
            }
            TaobaoManager.INSTANCE.onAppInit();
        }
    }

    /**
     * One static callback, passed to both ADManager.init calls, records splash-ad timings with
     * AppLauncMonitor.
     */
    private final static ADCallBack splashCallback = new ADCallBack() {//必须实现所有抽象方法
        @Override
        public void openSplashClick(long beginShowTime) {
            // Time the ad was shown before the click: shown at 1000 ms and clicked at 3500 ms
            // gives 2500.
            AppLauncMonitor.getInstance().addLaunchProcess("on_ad_end", System.currentTimeMillis() - beginShowTime);
            AppLauncMonitor.getInstance().addLaunchProcess("on_ad_end_type", "onClick");
        }

        @Override
        public void openSplashLoadSuccess(long beginLoadTime) {
            AppLauncMonitor.getInstance().addLaunchProcess("preload_time", System.currentTimeMillis() - beginLoadTime);
            // preload_result is 0 on load success and 1 on load error, and both record the load
            // time the same way.
            AppLauncMonitor.getInstance().addLaunchProcess("preload_result", 0);
        }

        @Override
        public void openSplashLoadError(long beginLoadTime) {
            AppLauncMonitor.getInstance().addLaunchProcess("preload_time", System.currentTimeMillis() - beginLoadTime);
            AppLauncMonitor.getInstance().addLaunchProcess("preload_result", 1);
        }

        @Override
        public void openSplashTimeout(long beginShowTime) {
            AppLauncMonitor.getInstance().addLaunchProcess("on_ad_end", System.currentTimeMillis() - beginShowTime);
            AppLauncMonitor.getInstance().addLaunchProcess("on_ad_end_type", "onTimeOver");
        }

        @Override
        public void openSplashHide() {
            // The dismissal is recorded before report() is called.
            AppLauncMonitor.getInstance().setOnSplashDismiss();
            AppLauncMonitor.getInstance().report();
        }

        @Override
        public void openSplashShow() {
            AppLauncMonitor.getInstance().setOnSplashShow();
        }

        @Override
        public void openSplashADPlatform(String platform) {
            AppLauncMonitor.getInstance().addLaunchProcess("ad_platform", platform);
        }

        @Override
        public void openSplashSkip(long beginShowTime) {
            AppLauncMonitor.getInstance().addLaunchProcess("on_ad_end", System.currentTimeMillis() - beginShowTime);
            AppLauncMonitor.getInstance().addLaunchProcess("on_ad_end_type", "onSkip");
        }
    };

    /**
     * splashStarted is set before loading, so the ad is requested at most once, and an exception
     * from the load is swallowed so startup carries on.
     */
    public void startSplashAd(Activity activity) {
        if (!splashStarted) {
            splashStarted = true;
            BrinotiaPushMethod.launcher(activity);
            try {
                ADManager.getInstance().loadAppStartSplashAd(activity);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Does nothing until all three flags are set, so the early resume call from onActivityCreate
     * only passes after initSdks and applyLaunchParams have both run.
     */
    public void onActivityResume(Activity activity) {
        if (sdkReady && splashStarted && configLoaded) {
            TaobaoManager.INSTANCE.onActivityResume();
            ADManager.getInstance().goHomeRewardvideoError();
        }
    }

    public void onWindowFocus() {
        if (sdkReady && splashStarted && configLoaded) {
            TaobaoManager.INSTANCE.onWindowFocus();
        }
    }

    /**
     * Runs under lock. It needs loggedIn to be true and a non-empty stored user_id, and the
     * callback only logs the result, so a failed alias is not retried.
     */
    public void setPushAlias() {
        synchronized (lock) {
            if (!loggedIn) {
                return;
            }
            String user_id = MainApplication.prefsHelper.getString("user_id", "");
            if (TextUtils.isEmpty(user_id)) {
                return;
            }
            DebugLogger.logInfo("begin set push alias", "push:set_alias");
            BrinotiaPushMethod.setAlias(MainApplication.instance, user_id, new RequestCallback() {
                @Override
                public void onSuccess(String s) {
                    DebugLogger.logInfo(String.format("set push alias success: %s", s), "push:set_alias");
                }

                @Override
                public void onFail(String s) {
                    DebugLogger.logInfo(String.format("set push alias fail: %s", s), "push:set_alias");
                }
            });
        }
    }

}
