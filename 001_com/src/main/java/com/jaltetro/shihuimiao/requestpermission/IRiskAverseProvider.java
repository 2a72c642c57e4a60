package com.jaltetro.shihuimiao.requestpermission;

import riskaverse.core.kit.permission.PermissionModel;

import java.util.ArrayList;

/**
 * Source of permission explain models, privacy URL and feature switches.
 */
public interface IRiskAverseProvider {
    public ArrayList<PermissionModel> getPermissions();

    public String getPrivacyUrl();

    /**
     * 数据上报开关
     * @return true-数据上报允许， false-不允许
     */
    public boolean isDataTrackerEnable();

    /**
     * 权限说明开关
     * @return true-允许，false-不允许
     */
    public boolean isPermissionEnable();

    /**
     * 隐私弹框开关
     * @return true-允许，false-不允许
     */
    public boolean isPrivacyEnable();

    /**
     * 是否为青少年保护模式
     * @return true-是，false-否
     */
    public boolean isTeenagerEnable();
}
