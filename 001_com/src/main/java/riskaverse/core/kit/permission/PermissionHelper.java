package riskaverse.core.kit.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.jaltetro.shihuimiao.requestpermission.PermissionExplainLitener;
import com.jaltetro.shihuimiao.requestpermission.RiskAverseKit;
import com.xiangchen.miaoqianguan.R;

/**
 * Explains a permission before the system is asked for it, and keeps what the user answered: the
 * app's own ("SHM") answer per permission as an int (0 allowed, -1 declined), the system's answer
 * as JS's result string ("granted", "denied", "never_ask_again") and the active flag ("1" while
 * the user has asked for the feature themselves).
 */
public class PermissionHelper {
    /**
     * Keys are a kind prefix followed by the permission's name, for example "shm_" with the
     * fine-location permission.
     */
    private static final String PREFS = "riskaverse_permission";
    private static final String SHM = "shm_";
    private static final String SYS = "sys_";
    private static final String ACTIVE_FLAG = "active_flag";
    public static final int ALLOWED = 0;
    public static final int DECLINED = -1;

    /**
     * Every prefs() call sets this. onPermissionResult has no context of its own, so answers that
     * arrive before any prefs() call are not kept.
     */
    private static Context sContext;

    public static void explainAndRequestActivity(Activity activity, String permission, int requestCode, PermissionExplainLitener listener) {
        explain(activity, permission, listener,
                () -> ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode));
    }

    public static void explainAndRequestFragment(Fragment fragment, String permission, int requestCode, PermissionExplainLitener listener) {
        explain(fragment.requireContext(), permission, listener,
                () -> fragment.requestPermissions(new String[]{permission}, requestCode));
    }

    public static void explainAndRequestAppFragment(android.app.Fragment fragment, String permission, int requestCode, PermissionExplainLitener listener) {
        explain(fragment.getActivity(), permission, listener,
                () -> fragment.requestPermissions(new String[]{permission}, requestCode));
    }

    public static void explainAndRequestAwareActivity(PermissionAwareActivity activity, String permission, int requestCode,
                                                      PermissionExplainLitener listener, PermissionListener permissionListener) {
        explain((Activity) activity, permission, listener,
                () -> activity.requestPermissions(new String[]{permission}, requestCode, permissionListener));
    }

    /**
     * Shows the permission's explanation; going on makes the request, declining tells the listener.
     * Either answer is kept as the SHM answer. A permission without an explanation is asked for at
     * once.
     */
    private static void explain(Context context, String permission, PermissionExplainLitener listener, Runnable request) {
        PermissionModel model = null;
        // With duplicate entries, the last one wins.
        for (PermissionModel m : RiskAverseKit.getInstance().getPermissions()) {
            if (TextUtils.equals(m.getPermission(), permission)) {
                model = m;
            }
        }
        // A permission not in the list is asked for without a dialog, and no SHM answer is kept.
        if (model == null) {
            request.run();
            return;
        }
        // The dialog cannot be cancelled, so it closes only through one of its two buttons, and
        // each button keeps an answer.
        new AlertDialog.Builder(context)
                .setTitle(model.getTitleRes())
                .setMessage(model.getDescriptionRes())
                .setCancelable(false)
                .setPositiveButton(R.string.permission_go_on, (dialog, which) -> {
                    setShmPermission(context, permission, ALLOWED);
                    request.run();
                })
                .setNegativeButton(R.string.permission_decline, (dialog, which) -> {
                    setShmPermission(context, permission, DECLINED);
                    // The listener hears only of a decline; going on leads to the system request
                    // instead.
                    listener.onPermissionExplain(permission);
                })
                .show();
    }

    /**
     * Keeps the system's answers as JS's result strings.
     */
    public static void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (sContext == null) {
            return;
        }
        // Stops at the shorter array. Only "granted" or "denied" is written here.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            setSysPermission(sContext, permissions[i],
                    grantResults[i] == PackageManager.PERMISSION_GRANTED ? "granted" : "denied");
        }
    }

    public static void setShmPermission(Context context, String permissionType, int grantResult) {
        // apply() writes to disk in the background, but the new value can be read at once.
        prefs(context).edit().putInt(SHM + permissionType, grantResult).apply();
    }

    public static void setSysPermission(Context context, String permission, String grantResult) {
        prefs(context).edit().putString(SYS + permission, grantResult).apply();
    }

    public static void setActiveFlag(Context context, String flag) {
        prefs(context).edit().putString(ACTIVE_FLAG, flag).apply();
    }

    /**
     * Whether the app should explain and ask for the permission now: not without an Activity in
     * front, nor when it is granted; once the user declined it (in the app or in the system), only
     * while the active flag is "1".
     */
    public static boolean shouldShowPermission(Activity activity, String permission) {
        // A granted permission is never asked for, whatever is stored.
        if (activity == null || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        SharedPreferences prefs = prefs(activity);
        String sys = prefs.getString(SYS + permission, null);
        // A missing SHM answer reads as ALLOWED.
        boolean declined = prefs.getInt(SHM + permission, ALLOWED) == DECLINED
                || "denied".equals(sys) || "never_ask_again".equals(sys);
        // For example, a permission declined in the dialog gives true while the flag is "1", and
        // false while the flag is unset.
        return !declined || "1".equals(prefs.getString(ACTIVE_FLAG, null));
    }

    private static SharedPreferences prefs(Context context) {
        // The application context is kept, not the Activity.
        sContext = context.getApplicationContext();
        return sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
