/*
 * Registers named handlers with the socket module so the JavaScript side can trigger app actions
 * by name. Each handler receives the calling activity, a parameter map and a promise. The handlers
 * cover startup flags and performance monitors, login state, APK installation, launch-time
 * reporting, message encryption and decryption, and route tracking for frame-rate data. Apart from
 * the two crypto handlers and their reject paths, each handler resolves its promise with null, so
 * the caller learns only that the call returned.
 */
package app.bridge;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.facebook.react.common.MapBuilder;
import com.inno.innosdk.pb.InnoMain;
import com.inno.innosecure.InnoSecureUtils;
import com.brinotia.admodule.ADManager;
import com.brinotia.apm.Apm;
import com.brinotia.apm.ApmModule;
import com.brinotia.apm.ModuleManager;
import com.brinotia.apm.applaunch.AppLauncMonitor;
import com.brinotia.apm.config.ApmConfig;
import com.brinotia.apm.fps.FpsModule;
import com.jaltetro.shihuimiao.MainApplication;
import com.jaltetro.shihuimiao.baichuan.TaobaoManager;
import com.jaltetro.shihuimiao.reactsocket.RNSocketModule;

import app.util.TaskRunner;
import app.init.AppStartup;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * Holds no state; all work happens in the static registerHandlers method and the lambdas it hands
 * to RNSocketModule.register.
 */
public class AppBridgeRegistry {

    /**
     * Registers seven handler names in a fixed order; the lambdas capture nothing from this
     * method, so each runs only on the arguments the socket module passes in.
     */
    public static void registerHandlers() {
        RNSocketModule.register("AppInit", (activity, map, promise) -> {
            // Each option is handled only when its key is present, so an empty map changes no
            // debugging or monitoring setting but still queues the launch-parameter task below.
            if (map.containsKey("webview_debug")) {
                boolean webViewDebug = map.get("webview_debug");
                // The debugging switch is applied on the activity's UI thread; with no live
                // activity the requested value is dropped, not applied later.
                if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(() -> WebView.setWebContentsDebuggingEnabled(webViewDebug));
                }
            }

            // Frame-rate and memory monitors are loaded by separate posted tasks, each with a
            // fresh ApmConfig enabling one module; a false value loads nothing and does not unload
            // a module already running.
            if (map.containsKey("fps_enabled")) {
                Boolean enable = map.get("fps_enabled");
                if (enable) TaskRunner.getInstance().post(() -> Apm.loadModules(MainApplication.instance, new ApmConfig().fps(true)));
            }
            if (map.containsKey("memory_monitor_enabled")) {
                Boolean enable = map.get("memory_monitor_enabled");
                if (enable) TaskRunner.getInstance().post(() -> Apm.loadModules(MainApplication.instance, new ApmConfig().memory(true)));
            }

            // The full map, with the keys read above still in it, is passed on to AppStartup
            // through the task runner.
            TaskRunner.getInstance().post(() -> AppStartup.getInstance().applyLaunchParams(activity, map));

            // Resolves with null right away; nothing the posted tasks do is reported back through
            // this promise.
            promise.resolve(null);
        });

        RNSocketModule.register("UserInfo", (activity, map, promise) -> {
            // Without a user_id key the stored login state is left exactly as it was.
            if (map.containsKey("user_id")) {
                String userIdString = map.get("user_id");
                String prefix = "";
                if (map.containsKey("user_id")) {
                    prefix = map.get("antispam_member_id_prefix");
                }
                // A null or empty user_id counts as logout and takes the else branch.
                if (!TextUtils.isEmpty(userIdString)) {
                    // A null or empty prefix leaves the id unchanged; for prefix "m" and id "42"
                    // the stored and reported id is "m42".
                    if (!TextUtils.isEmpty(prefix)) {
                        userIdString = prefix + userIdString;
                    }
                    // The id is saved to preferences and the login flag set before the push alias
                    // is updated and the login action is sent with the same prefixed id.
                    MainApplication.prefsHelper.putString("user_id", userIdString);
                    AppStartup.loggedIn = true;
                    AppStartup.getInstance().setPushAlias();
                    InnoMain.changeValueMap(MapBuilder.of("action", "login",
                            "member_id", userIdString));
                } else {
                    // Logout stores an empty string rather than removing the key, clears the login
                    // flag, then calls logout on the manager singleton.
                    MainApplication.prefsHelper.putString("user_id", "");
                    AppStartup.loggedIn = false;
                    //Baichuan
                    TaobaoManager.INSTANCE.logout();
                    // 登出时清空本地激励视频缓存
                    if (ADManager.getInstance() != null) {
                        ADManager.getInstance().clearlocalRewardvideoMap();
                    }
                }
            }
            // Resolves with null on every path, including when no user_id was given.
            promise.resolve(null);
        });

        RNSocketModule.register("InstallApp", (activity, map, promise) -> {
            // A missing apk_path is not an error: the call resolves with null and nothing is
            // launched.
            if (!map.containsKey("apk_path")) {
                promise.resolve(null);
                return;
            }
            String path = map.get("apk_path");
            // Only a non-null path ending in .apk is acted on; any other value is skipped
            // silently, so /sdcard/a.zip resolves without opening anything.
            if (path != null && path.endsWith(".apk")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
                        // The authority must match a FileProvider declared in the manifest, and
                        // the file must lie under one of its configured paths; otherwise
                        // getUriForFile throws IllegalArgumentException, which the catch below
                        // absorbs.
                        Uri contentUri = FileProvider.getUriForFile(activity, "com.xiangchen.miaoqianguan.SHMFileProvider", new File(path));
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        // Older releases use the plain file Uri; setFlags replaces all flags with
                        // NEW_TASK rather than adding to them.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
                    }
                    activity.startActivity(intent);
                } catch (Exception e) {
                    // Any failure, such as no app able to handle the install intent, is only
                    // printed; the promise still resolves with null, so the caller cannot tell a
                    // launch from a failure.
                    e.printStackTrace();
                }
            }
            promise.resolve(null);
        });

        RNSocketModule.register("AppOnReady", (activity, map, promise) -> {
            // The ready time is recorded before the report is queued, so it is already set when
            // the report task runs.
            AppLauncMonitor.getInstance().setOnAppReadyTime();
            TaskRunner.getInstance().post(() -> AppLauncMonitor.getInstance().report());
            promise.resolve(null);
        });

        RNSocketModule.register("EncryptMessage", (activity, map, promise) -> {
            // Rejects with code -1 only when the key is absent; an empty message is still
            // encrypted.
            if (!map.containsKey("message")) {
                promise.reject("-1", "no message");
                return;
            }
            byte[] encrypted = InnoSecureUtils.secureSo(activity.getApplicationContext(), map.get("message"));
            // The encrypted bytes are returned as Base64 with NO_WRAP, giving a single-line string
            // with no newline characters.
            promise.resolve(MapBuilder.of("message", Base64.encodeToString(encrypted, Base64.NO_WRAP)));
        });

        RNSocketModule.register("DecryptMessage", (activity, map, promise) -> {
            if (!map.containsKey("message")) {
                promise.reject("-1", "no message");
                return;
            }
            // Expects NO_WRAP Base64 as produced by EncryptMessage; malformed input makes
            // Base64.decode throw IllegalArgumentException instead of reaching the -2 rejection.
            byte[] source = Base64.decode((String) map.get("message"), Base64.NO_WRAP);
            byte[] decrypted = InnoSecureUtils.decodeSo(activity.getApplicationContext(), source);
            // A null result from the decoder is the only failure signal and becomes rejection code
            // -2; successful bytes are read as UTF-8.
            if (decrypted == null) {
                promise.reject("-2", "failed to decode");
            } else {
                promise.resolve(MapBuilder.of("message", new String(decrypted, StandardCharsets.UTF_8)));
            }
        });

        RNSocketModule.register("NavigatorOnChange", (activity, map, promise) -> {
            // routePath stays null when the key is absent, and that null is still passed on as the
            // active route path.
            String routePath = null;
            if (map.containsKey("active_route_path")) {
                routePath = map.get("active_route_path").toString();
            }
            // The route is applied only when the module registered as FPS exists and is an
            // FpsModule; otherwise the change is ignored.
            ApmModule apm = ModuleManager.getInstance().getModule("FPS");
            if (apm != null && apm instanceof FpsModule) {
                ((FpsModule) apm).setActiveRoutePath(routePath);
            }
            promise.resolve(null);
        });
    }
}
