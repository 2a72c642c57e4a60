package com.brinotia.admodule.rewardvideo;

/**
 * Load result callback, shared by reward video and interstitial ads.
 */
public interface ILoadCallback {
    /**
     * 开始加载回调
     */
    public void onLoadStart();

    /**
     * 加载成功回调
     * @param updateTime
     */
    public void onLoadSuccess(long updateTime);

    /**
     * 加载失败回调
     * @param errorCode
     * @param errorMsg
     * @param adplatform
     */
    public void onLoadError(int errorCode, String errorMsg, String adplatform);


}
