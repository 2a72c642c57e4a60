package com.brinotia.admodule;

import java.util.Arrays;
import java.util.List;

/**
 * The error codes that JS gets when an ad fails (numeric strings), and the mapping of an ad SDK's
 * error onto them.
 */
public class ADCodeErrorUtils {
    /**
     * JS receives these strings, so a value must not change; a new code also has to be added to
     * SHM_CODES to pass through getSHMCodeError.
     */
    public static final String SHM_CONFIG_CODE_ERROR = "1001";
    public static final String SHM_TIMEOUT_CODE_ERROR = "1002";
    public static final String SHM_AD_EXPIRED_ERROR = "1003";
    public static final String SHM_REWARD_AD_NOT_COMPLETED = "1004";
    public static final String SHM_REWARD_AD_QUIT_APP = "1005";
    public static final String SHM_AD_EMPTY_LIST_ERROR = "1006";
    public static final String SHM_VIEW_RENDER_ERROR = "1007";
    public static final String SHM_VIDEO_PLAY_ERROR = "1008";
    public static final String SHM_OTHER_CODE_ERROR = "1009";

    private static final List<String> SHM_CODES = Arrays.asList(SHM_CONFIG_CODE_ERROR, SHM_TIMEOUT_CODE_ERROR,
            SHM_AD_EXPIRED_ERROR, SHM_REWARD_AD_NOT_COMPLETED, SHM_REWARD_AD_QUIT_APP, SHM_AD_EMPTY_LIST_ERROR,
            SHM_VIEW_RENDER_ERROR, SHM_VIDEO_PLAY_ERROR, SHM_OTHER_CODE_ERROR);
    private static final ADCodeErrorUtils instance = new ADCodeErrorUtils();

    public static ADCodeErrorUtils getInstance() {
        return instance;
    }

    /**
     * The app's own codes (such as a timeout that the app detected) stay as they are; any other error
     * of an ad platform becomes SHM_OTHER_CODE_ERROR.
     */
    public String getSHMCodeError(String code, String message, String adPlatform) {
        // A platform code that happens to equal one of these strings passes through as it is; a
        // null code becomes SHM_OTHER_CODE_ERROR.
        return SHM_CODES.contains(code) ? code : SHM_OTHER_CODE_ERROR;
    }
}
