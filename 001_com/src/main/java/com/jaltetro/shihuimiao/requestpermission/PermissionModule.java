/*
 * React Native module that lets JavaScript pass permission state, an active flag and a URL to
 * PermissionHelper and PermissionConfig. It also answers a promise-based query about whether a
 * permission should be shown.
 */
package com.jaltetro.shihuimiao.requestpermission;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import riskaverse.core.kit.permission.PermissionConfig;
import riskaverse.core.kit.permission.PermissionHelper;

public class PermissionModule extends ReactContextBaseJavaModule {

    public PermissionModule(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        // JavaScript finds the module under this name, so changing it changes the lookup key on
        // that side.
        return "PermissionModule";
    }

    @ReactMethod
    public void setSHMPermission(String permissionType, int grantResult){
        PermissionHelper.setShmPermission(getReactApplicationContext(), permissionType, grantResult);
    }

    @ReactMethod
    public void setSYSPermission(String permission, String grantResult){
        PermissionHelper.setSysPermission(getReactApplicationContext(), permission, grantResult);
    }

    @ReactMethod
    public void setActiveFlag(String flag){
        PermissionHelper.setActiveFlag(getReactApplicationContext(), flag);
    }

    @ReactMethod
    public void setUrl(String url){
        // Writes a static field, so the URL applies process-wide until it is set again.
        PermissionConfig.url = url;
    }

    @ReactMethod
    public void shouldShowPermission(String permission, Promise promise){
        // Without a promise there is nowhere to send the answer, so the call does nothing.
        if (promise == null) return;
        // Null when no activity is in the foreground. It is passed to the helper unchanged.
        Activity activity = getCurrentActivity();
        promise.resolve(PermissionHelper.shouldShowPermission(activity, permission));
    }
}
