/*
 * Shared string constants for the bridge between native code and the React Native side. They cover
 * map keys for device identifiers, channel, debug and monitoring switches, user and route data,
 * log level and message, push values and permission popup details, plus one socket name and a set
 * of event names.
 */
package com.jaltetro.shihuimiao.reactsocket;

public interface RNSocketConstants {
    /**
     * Each key's value is its constant name in lower case, so DEVICE_ID is device_id and TK is tk.
     */
    String DEVICE_ID = "device_id";
    String OAID = "oaid";
    String ANDROID_ID = "android_id";
    String APK_PATH = "apk_path";
    String PARAMS = "params";
    String STATE = "state";
    String CHANNEL = "channel";
    String WEBVIEW_DEBUG = "webview_debug";
    String FPS_ENABLED = "fps_enabled";
    String MEMORY_MONITOR_ENABLED = "memory_monitor_enabled";
    String CATEGORY = "category";
    String USER_ID = "user_id";
    String ACTIVE_ROUTE_PATH = "active_route_path";
    String LEVEL = "level";
    String MESSAGE = "message";
    String TK = "tk";
    String PUSH_APP_ID = "push_app_id";
    String PUSH_APP_KEY = "push_app_key";
    String ANTISPAM_MEMBER_ID_PREFIX = "antispam_member_id_prefix";
    String PERMISSION_POPUP_TYPE = "permission_popup_type";
    String PERMISSION_POPUP_ID = "permission_popup_id";
    String PERMISSION_POPUP_PATH = "permission_popup_path";

    /**
     * Interface fields are implicitly public static final, so these strings are compile-time
     * constants copied into callers, and a changed value needs those callers recompiled.
     */
    String REACT_NATIVE_SOCKET_NAME = "SHOPReactNativeSocket";

    // Events
    String APP_INIT_EVENT = "AppInit";
    /**
     * Event values are the constant name in PascalCase without the _EVENT suffix, so
     * APP_STATE_CHANGE_EVENT is AppStateChange.
     */
    String APP_ON_READY_EVENT = "AppOnReady";
    String USER_INFO_EVENT = "UserInfo";
    String INSTALL_APP_EVENT = "InstallApp";
    String ENCRYPT_MESSAGE_EVENT = "EncryptMessage";
    String DECRYPT_MESSAGE_EVENT = "DecryptMessage";
    String NAVIGATOR_ON_CHANGE_EVENT = "NavigatorOnChange";
    String DEVICE_ID_EVENT = "DeviceId";
    String APP_STATE_CHANGE_EVENT = "AppStateChange";
    String VIEW_STATE_CHANGE_EVENT = "ViewStateChange";
    String LOG_REPORT_EVENT = "LogReport";
    String PERMISSION_POPUP_VIEW_EVENT = "PermissionPopupView";
    String PERMISSION_POPUP_CLICK_EVENT = "PermissionPopupClick";
}
