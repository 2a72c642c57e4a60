/*
 * Base for permission-explanation kits that forward each provider query to a wrapped provider.
 * When no provider is set, the URL and model list come back null and every switch reads false. On
 * top of that it maps requested permission names to the configured PermissionModel entries of
 * those the app does not yet hold.
 */
package com.jaltetro.shihuimiao.requestpermission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import riskaverse.core.kit.permission.PermissionModel;

import java.util.ArrayList;

public abstract class AbstractRiskAverseKit implements IRiskAverseProvider{
    /**
     * May be null. Each delegating method checks it on every call, so it can be replaced at any
     * time.
     */
    public IRiskAverseProvider mDataProvider;

    public AbstractRiskAverseKit(IRiskAverseProvider provider) {
        mDataProvider = provider;
    }

    @Override
    public ArrayList<PermissionModel> getPermissions() {
        if (mDataProvider == null) {
            return null;
        }
        return mDataProvider.getPermissions();
    }

    @Override
    public String getPrivacyUrl() {
        if(mDataProvider == null) {
            return null;
        }
        return mDataProvider.getPrivacyUrl();
    }

    @Override
    public boolean isDataTrackerEnable() {
        if (mDataProvider == null) {
            return false;
        }
        return mDataProvider.isDataTrackerEnable();
    }

    @Override
    public boolean isPermissionEnable() {
        if (mDataProvider == null) {
            return false;
        }
        return mDataProvider.isPermissionEnable();
    }

    @Override
    public boolean isPrivacyEnable() {
        if (mDataProvider == null) {
            return false;
        }
        return mDataProvider.isPrivacyEnable();
    }

    @Override
    public boolean isTeenagerEnable() {
        if (mDataProvider == null) {
            return false;
        }
        return mDataProvider.isTeenagerEnable();
    }

    /**
     * Returns null when no models are configured or nothing is requested; otherwise it returns a
     * list that may be empty. Empty names, held permissions and names with no model are skipped,
     * and the result keeps request order. A duplicate name yields a duplicate model. For example,
     * requesting CAMERA (held) and a location permission (not held, with a model) returns just the
     * location model.
     */
    public ArrayList<PermissionModel> getPermissions(Context context, String[] permissions) {
        ArrayList<PermissionModel> list = getPermissions();
        if(list == null || list.isEmpty() || permissions == null || permissions.length == 0) {
            return null;
        }
        ArrayList<PermissionModel> result = new ArrayList<>();
        for (String permission : permissions) {
            if(!TextUtils.isEmpty(permission) && !hasPermission(context, permission)) {
                PermissionModel model = getPermissionModel(permission, list);
                if(model != null) {
                    result.add(model);
                }
            }
        }
        return result;
    }

    /**
     * Linear search that returns the first non-null model whose permission string equals the name,
     * or null when none matches.
     */
    private PermissionModel getPermissionModel(String permission, ArrayList<PermissionModel> list) {
        for (PermissionModel model : list) {
            if(model!=null && TextUtils.equals(model.getPermission(), permission)) {
                return model;
            }
        }
        return null;
    }

    /**
     * Below API 23 permissions are granted at install, so they count as held.
     */
    private boolean hasPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
