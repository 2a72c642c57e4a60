/*
 * Manages the white launch dialog that covers the app while it starts and that SHMSplash draws
 * into. show notifies ADManager's callback, remembers the activity weakly, and on the UI thread
 * inflates the launch layout into a new non-cancelable full-screen dialog kept in static fields.
 * hide first notifies the React Native module and the callback, then dismisses the dialog on the
 * UI thread using the given activity or, if that is null, the remembered one.
 */
package com.brinotia.admodule.splash;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.brinotia.admodule.ADCallBack;
import com.brinotia.admodule.ADManager;
import com.brinotia.admodule.R;
import com.brinotia.admodule.RNADModule;

import java.lang.ref.WeakReference;

public class SplashScreen {

    public static Dialog mSplashDialog;
    /**
     * A weak reference keeps this static field from holding the activity in memory.
     */
    private static WeakReference<Activity> mActivity;
    //原生splash 容器
    public static ViewGroup splashAdLayout;

	public static void hide(Activity activity) {
		// Both notifications are sent even when no activity can be found for the dismiss.
		if (RNADModule.instance != null) {
			RNADModule.instance.handleGetSplashAd();
		}
		ADCallBack adCallBack = ADManager.adCallBack;
		if (adCallBack != null) {
			adCallBack.openSplashHide();
		}


		if (activity == null) {
			if (mActivity == null) {
				return;
			}
			// Falls back to the activity that show remembered.
			activity = mActivity.get();
		}

		// The weak reference may already be cleared, and then there is nothing to run the dismiss
		// on.
		if (activity == null) {
			return;
		}
		final Activity final_activity = activity;

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mSplashDialog != null && mSplashDialog.isShowing()) {
					boolean destroyed = false;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
						destroyed = final_activity.isDestroyed();
					}
					if (!final_activity.isFinishing() && !destroyed) {
						mSplashDialog.dismiss();
					}

					// Cleared even when dismiss was skipped, so later calls see no dialog.
					mSplashDialog = null;
				}
			}
		});
	}

	public static void show(final Activity activity) {
		ADCallBack adCallBack = ADManager.adCallBack;
		if (adCallBack != null) {
			// The callback fires before the null check, so a null activity still produces a show
			// notification.
			adCallBack.openSplashShow();
		}

		if (activity == null) {

			return;
		}
		mActivity = new WeakReference<>(activity);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!activity.isFinishing()) {
					mSplashDialog = new Dialog(activity, R.style.SplashScreen_Fullscreen);
					mSplashDialog.getWindow().setBackgroundDrawableResource(android.R.color.white);
					mSplashDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					// Kept in a static, public field so other code can reach the launch layout
					// while the dialog is up.
					splashAdLayout = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.launch_screen, null);
					mSplashDialog.setContentView(splashAdLayout);
					mSplashDialog.setCancelable(false);
					if (!mSplashDialog.isShowing()) {
						mSplashDialog.show();
					}
				}
			}
		});
	}


}
