/*
 * Callback contract reporting a splash ad's lifecycle: the platform, load result or timeout, show,
 * click, skip and hide. The long arguments give when each event happened.
 */
package com.brinotia.admodule;

public interface ADCallBack {
    // 广告平台
    void openSplashADPlatform(String platform);

    // 点击广告
    void openSplashClick(long when);

    // 广告展示结束
    void openSplashHide();

    // 加载广告失败
    void openSplashLoadError(long when);

    // 广告加载成功
    void openSplashLoadSuccess(long when);

    // 广告展示
    void openSplashShow();

    // 跳过广告
    void openSplashSkip(long when);

    // 广告超时
    void openSplashTimeout(long when);
}
