/*
 * Turns splash display events into reports through ADPostUtils and closes the ad dialog. A skip, a
 * countdown end or a show error each report, hide SplashAdScreen and resolve the promise with
 * null. A click reports and closes only for the platform and type pairs checked in onAdClick.
 * onAdShow only reports.
 */
package com.brinotia.admodule.splash;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.brinotia.admodule.ADPostUtils;
import com.brinotia.admodule.ADSocketData;
import com.brinotia.admodule.ADUtils;

public class SplashShowCallbackImp implements ISplashShowCallback {

	public ADPostUtils adPostUtils;
	public ADSocketData adSocketData;
	public Promise promise;

	public Activity activity;

	public SplashShowCallbackImp(Activity activity, ADSocketData adSocketData, Promise promise) {
		this.adSocketData = adSocketData;
		adPostUtils = new ADPostUtils(adSocketData);
		this.promise = promise;
		this.activity = activity;
	}

	@Override
	public void onAdShow() {
		ADUtils.showLog("splash onAdShow");
		adPostUtils.sendAdShow();

	}

	@Override
	public void onAdClick(ISplash splashAd) {
		adPostUtils.sendAdClick();

		// A click closes the splash only on platform "1" with ad type 2 or 3, or on platform "3".
		// Otherwise the ad stays up, and the countdown's time-over is suppressed by the click
		// flag.
		if ("1".equals(adSocketData.adPlatform) && (
				splashAd.getSplashAdType() == 2 || splashAd.getSplashAdType() == 3)
		) {
			//将 splash 销毁，通知上层
			SplashAdScreen.hide(this.activity);
			if (promise != null) {
				promise.resolve(null);
			}
		}

		// Platforms "1" and "3" cannot both match, so the promise is resolved at most once per
		// click.
		if ("3".equals(adSocketData.adPlatform)) {
			//将 splash 销毁，通知上层
			SplashAdScreen.hide(this.activity);
			if (promise != null) {
				promise.resolve(null);
			}
		}


	}

	//点击跳过的回调
	@Override
	public void onAdSkip() {
		ADUtils.showLog("splash onAdSkip");

		adPostUtils.sendAdClose();

		SplashAdScreen.hide(this.activity);
		if (promise == null) {
			return;
		}
		promise.resolve(null);
	}

	@Override
	public void onAdTimeOver() {

		ADUtils.showLog("splash onAdTimeOver");
		adPostUtils.sendAdClose();

		SplashAdScreen.hide(this.activity);
		if (promise == null) {
			return;
		}
		promise.resolve(null);
	}

	@Override
	public void onShowError(String errCode, String errMsg) {

		adPostUtils.sendAdError(errCode, errMsg);
		SplashAdScreen.hide(this.activity);

		if (promise == null) {
			return;
		}
		// A show error resolves with null rather than rejecting, so the caller sees the same
		// outcome as a normal close.
		promise.resolve(null);
	}


}
