/*
 * Receives the events of a displayed splash: shown, clicked, skipped, countdown ended, or a show
 * failure with a string code and message.
 */
package com.brinotia.admodule.splash;

public interface ISplashShowCallback {

	//展示广告成功
	void onAdShow();

	//广告点击
	void onAdClick(ISplash splashAd);

	//点击跳过时候的回调
	void onAdSkip();

	//倒计时结束的回调
	void onAdTimeOver();

	//加载成功展示失败
	void onShowError(String errorCode, String errorMsg);

}
