/*
 * Singleton kit built on DefaultRiskAverseProvider that wraps system permission requests for an
 * Activity, a support Fragment, a platform Fragment and a React PermissionAwareActivity. When
 * permission explanation is switched on and at least one requested permission is unheld and has a
 * model, the request goes to a PermissionHelper explain-and-request method with a listener that
 * can report every permission as denied. Otherwise the platform request runs directly. The
 * onRequestPermissionsResult overloads give results to PermissionHelper first, when the switch is
 * on, and then forward them to the host.
 */
package com.jaltetro.shihuimiao.requestpermission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.Keep;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;

import riskaverse.core.kit.permission.DefaultRiskAverseProvider;
import riskaverse.core.kit.permission.PermissionHelper;
import riskaverse.core.kit.permission.PermissionModel;

import java.util.ArrayList;

@Keep
public class RiskAverseKit extends AbstractRiskAverseKit{
    public static final String TAG = "RiskAverseKit";

    /**
     * Volatile so a thread sees a fully built instance once another thread has published it.
     */
    private static volatile RiskAverseKit mInstance;

    private RiskAverseKit(IRiskAverseProvider provider) {
        super(provider);
    }

    /**
     * Created on first use with DefaultRiskAverseProvider, so the switches and models come from
     * that provider.
     */
    public static RiskAverseKit getInstance() {
        if(mInstance == null) {
            mInstance = new RiskAverseKit(new DefaultRiskAverseProvider());
        }
        return mInstance;
    }

    /**
     * The explain path runs only when getPermissions returns a non-empty list, meaning some entry
     * is unheld and configured. A null or empty result, including when nothing is requested, falls
     * through to ActivityCompat.requestPermissions.
     */
    @RequiresApi(api = 23)
    public static void requestPermissions(Activity activity, final String[] permissions, final int requestCode) {
        RiskAverseKit instance = getInstance();
        if(instance.isPermissionEnable()){
            ArrayList<PermissionModel> models = instance.getPermissions(activity, permissions);
            if(models != null && !models.isEmpty() && permissions != null && permissions.length > 0) {
                PermissionExplainLitener permissionExplainLitener = new PermissionExplainLitener() {
                    @Override
                    public void onPermissionExplain(String permission) {
                        // When the helper calls onPermissionExplain, the activity receives a
                        // result for the whole array with every entry PERMISSION_DENIED. For
                        // example, three permissions give three DENIED values, and no system
                        // request is made here.
                        if (activity != null && permissions != null && permissions.length > 0) {
                            int[] grantResults = new int[permissions.length];
                            for (int i=0; i<grantResults.length; i++) {
                                grantResults[i] = PackageManager.PERMISSION_DENIED;
                            }
                            activity.onRequestPermissionsResult(requestCode, permissions, grantResults);
                        }
                    }
                };
                // Only permissions[0] goes to the helper. The listener above still reports on the
                // full array.
                PermissionHelper.explainAndRequestActivity(activity, permissions[0], requestCode, permissionExplainLitener);
            }else{
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }
        }else{
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /**
     * The helper sees the results before the activity does. The activity always receives them,
     * whether or not the switch is on.
     */
    @RequiresApi(api = 23)
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        RiskAverseKit instance = getInstance();
        if(instance.isPermissionEnable()){
            PermissionHelper.onPermissionResult(requestCode, permissions, grantResults);
        }
        activity.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Same order as the activity overload, with React Native's PermissionListener as the final
     * receiver.
     */
    @RequiresApi(api = 23)
    public void onRequestPermissionsResult(PermissionListener listener, int requestCode, String[] permissions, int[] grantResults) {
        RiskAverseKit instance = getInstance();
        if(instance.isPermissionEnable()){
            PermissionHelper.onPermissionResult(requestCode, permissions, grantResults);
        }
        listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Same flow as the Activity overload. The context used to check held permissions comes from
     * fragment.getContext().
     */
    @RequiresApi(api = 23)
    public static void requestPermissions(final Fragment fragment, final String[] permissions, final int requestCode) {
        RiskAverseKit instance = getInstance();
        if(instance.isPermissionEnable()) {
            ArrayList<PermissionModel> models = instance.getPermissions(fragment.getContext(), permissions);
            if(models != null && !models.isEmpty() && permissions != null && permissions.length > 0) {
                PermissionExplainLitener permissionExplainLitener = new PermissionExplainLitener() {
                    @Override
                    public void onPermissionExplain(String permission) {
                        if (fragment != null && permissions != null && permissions.length > 0) {
                            int[] grantResults = new int[permissions.length];
                            for (int i=0; i < grantResults.length; i++) {
                                grantResults[i] = PackageManager.PERMISSION_DENIED;
                            }
                            // The denial goes to the fragment's own callback, not to its activity.
                            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                        }
                    }
                };
                PermissionHelper.explainAndRequestFragment(fragment, permissions[0], requestCode, permissionExplainLitener);
            }else{
                // Fragment.requestPermissions delivers the system result to this fragment's
                // onRequestPermissionsResult.
                fragment.requestPermissions(permissions, requestCode);
            }
        }else{
            fragment.requestPermissions(permissions, requestCode);
        }
    }

    /**
     * Variant for the platform android.app.Fragment. It uses explainAndRequestAppFragment, and its
     * fallback is the platform fragment's requestPermissions.
     */
    @RequiresApi(api = 23)
    public static void requestPermissions(final android.app.Fragment fragment, final String[] permissions, final int requestCode) {
        RiskAverseKit instance = getInstance();
        if(instance.isPermissionEnable()) {
            ArrayList<PermissionModel> models = instance.getPermissions(fragment.getContext(), permissions);
            if (models != null && !models.isEmpty() && permissions != null && permissions.length > 0) {
                PermissionExplainLitener permissionExplainLitener = new PermissionExplainLitener() {
                    @Override
                    public void onPermissionExplain(String permission) {
                        if (fragment != null && permissions != null && permissions.length > 0) {
                            int[] grantResults = new int[permissions.length];
                            for (int i = 0; i < grantResults.length; i++) {
                                grantResults[i] = PackageManager.PERMISSION_DENIED;
                            }
                            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                        }
                    }
                };
                PermissionHelper.explainAndRequestAppFragment(fragment, permissions[0], requestCode, permissionExplainLitener);
            } else {
                fragment.requestPermissions(permissions, requestCode);
            }
        }else{
            fragment.requestPermissions(permissions, requestCode);
        }
    }

    /**
     * The cast to Context requires the PermissionAwareActivity to also be a Context, as a React
     * activity is; otherwise the cast throws ClassCastException.
     */
    @RequiresApi(api = 23)
    public static void requestPermissions(final PermissionAwareActivity activity, final String[] permissions, final int requestCode, final PermissionListener listener) {
        RiskAverseKit instance = getInstance();
        if(instance.isPermissionEnable()){
            ArrayList<PermissionModel> models = instance.getPermissions((Context) activity, permissions);
            if(models != null && !models.isEmpty() && permissions != null && permissions.length > 0) {
                PermissionExplainLitener permissionExplainLitener = new PermissionExplainLitener() {
                    @Override
                    public void onPermissionExplain(String permission) {
                        if (activity != null && permissions != null && permissions.length > 0) {
                            int[] grantResults = new int[permissions.length];
                            for (int i=0; i < grantResults.length; i++) {
                                grantResults[i] = PackageManager.PERMISSION_DENIED;
                            }
                            // The denial goes to the supplied listener, the same listener that is
                            // also handed to the helper below.
                            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
                        }
                    }
                };
                PermissionHelper.explainAndRequestAwareActivity(activity, permissions[0], requestCode, permissionExplainLitener, listener);
            }else{
                // PermissionAwareActivity.requestPermissions sends the system result to listener
                // rather than to the activity's own callback.
                activity.requestPermissions(permissions, requestCode, listener);
            }
        }else{
            activity.requestPermissions(permissions, requestCode, listener);
        }
    }
}
