// Stand-in for the push SDK: the app's push id and key, set before initPushSDK.
package com.brinotia.innotechpush.config;

public class PushConstant {
    public static int appId;
    public static String appKey;
}
