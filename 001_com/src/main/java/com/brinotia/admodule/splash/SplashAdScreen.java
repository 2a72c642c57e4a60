/*
 * Owns one static, transparent, full-screen dialog that hosts a splash ad. show inflates the ad
 * layout on the UI thread, passes it to the splash's show method before the dialog appears, and
 * keeps the dialog in a static field. hide dismisses that dialog on the UI thread and clears the
 * field.
 */
package com.brinotia.admodule.splash;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.brinotia.admodule.R;

public class SplashAdScreen {

	private static Dialog mSplashAdDialog;

	public static void hide(final Activity mActivity) {

		if (mActivity == null) {
			return;
		}
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {


				// Only a showing dialog is handled. Dismiss is skipped for a finishing or
				// destroyed activity, but the field is cleared either way.
				if (mSplashAdDialog != null && mSplashAdDialog.isShowing()) {
					boolean destroyed = false;
					// isDestroyed exists from API 17, so older systems treat the activity as not
					// destroyed.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
						destroyed = mActivity.isDestroyed();
					}
					if (!mActivity.isFinishing() && !destroyed) {
						mSplashAdDialog.dismiss();
					}
					mSplashAdDialog = null;
				}
			}
		});
	}


	/**
	 * Unlike hide, this does not check for a null activity.
	 */
	public static void show(final Activity activity, final ISplash splash) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if (!activity.isFinishing()) {
					// A new dialog replaces the static reference without dismissing any earlier
					// one.
					mSplashAdDialog = new Dialog(activity, R.style.SplashScreen_Fullscreen);
					mSplashAdDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
					mSplashAdDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					ViewGroup launchScreenView = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.splash_ad, null);
					mSplashAdDialog.setContentView(launchScreenView);
					// The splash fills the inflated layout before the dialog is shown, so the ad
					// views are in place when the dialog appears.
					splash.show(launchScreenView);
					mSplashAdDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					mSplashAdDialog.setCancelable(false);
					if (!mSplashAdDialog.isShowing()) {
						mSplashAdDialog.show();
					}
				}
			}
		});

	}




}
