package com.jaltetro.shihuimiao.requestpermission;

/**
 * Told when the user declines the explanation of a permission, so the request is not made.
 */
public interface PermissionExplainLitener {
    /**
     * permission is the one whose explanation was declined; no request follows for it.
     */
    void onPermissionExplain(String permission);
}
