/*
 * Adds a click flag and a skip-button countdown to BaseSplash. startShowADandSkipView displays the
 * remaining seconds, reports a skip when the view is tapped, and reports a time-over when the
 * countdown ends, unless the ad was clicked.
 */
package com.brinotia.admodule.splash;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.brinotia.admodule.ADSocketData;

public class SkipBaseSplash extends BaseSplash {
	/**
	 * Static, so one value is shared by every splash; a positive skipTime from one socket data
	 * stays in effect for later splashes whose own value is null or 0.
	 */
	public static int skipTime = 5;
	public boolean isAdClicked = false;

	public SkipBaseSplash(Activity mContext, ADSocketData adSocketData) {
		super(mContext, adSocketData);
	}

	public void startShowADandSkipView(final TextView skipView) {
		if (adSocketData.skipTime != null && adSocketData.skipTime > 0) {
			skipTime = adSocketData.skipTime;
		}
		skipView.setText("跳过 " + skipTime);
		// With skipTime 5, the timer runs 5000 ms and ticks every 1000 ms. The label shows the
		// tick counter's current value and then decrements it, rather than using
		// millisUntilFinished.
		final CountDownTimer countDownTimer = new CountDownTimer(skipTime * 1000, 1000) {
			private int count = skipTime;

			@Override
			public void onTick(long millisUntilFinished) {
				skipView.setText("跳过 " + count--);
			}

			@Override
			public void onFinish() {
				if (!isAdClicked) {
					showCallback.onAdTimeOver();
				}
			}
		};

		skipView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showCallback.onAdSkip();
				// Cancelling after reporting the skip keeps onFinish from also reporting a
				// time-over.
				countDownTimer.cancel();

			}
		});

		skipView.setVisibility(View.VISIBLE);
		countDownTimer.start();

	}
}
