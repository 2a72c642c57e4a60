package com.elvenor.advlib.__remote__.core.coreutils;

/**
 * Settings of the ad library. The host fills in its ids (tk id, member id, app key) at start.
 */
public class CoreConstant {

    /** Test builds talk to the pre-release hosts. */
    public static boolean UNSTABLE_VERSION = false;

    /** The host's tk id, for which the task server issues an atn. */
    public static String QUKANTKID = "";

    /**
     * Empty until the host fills it in at start.
     */
    public static String MEMBER_ID = "";

    /**
     * Empty until the host fills it in at start.
     */
    public static String APP_KEY = "";

    /** Where a finished special cash task is reported. */
    public static String SPECIALCASHTASK_URL = "https://api.adplatform.example/app/guidetask/report";

    /** The voucher center's server: its init, user, ciliu and add endpoints lie under it. */
    public static String VOUCHER_CENTER_URL = "https://api.adplatform.example/vouchercenter/";
}
