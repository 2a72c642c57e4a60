/*
 * Receives the start of a splash load, its success with the splash and a show-now flag, or an
 * error code and message.
 */
package com.brinotia.admodule.splash;

public interface ISplashLoadCallback {

	//广告请求开始的回调
	void onStart();

	//加载广告请求成功也需要回调
	void onLoadSuccess(ISplash splashAd, boolean loadSuccessShow);

	//加载广告请求失败的回调
	void onError(int code, String message);

}
