// Stand-in for the Tencent GDT ad SDK: a splash ad, fetched from the ad service for its position id
// (an empty one fails). Shown, it counts down AdService.PLAY_MS a second at a time and is dismissed;
// its skip button (tag "skip") or a tap on it dismisses it early.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qq.e.comm.util.AdError;

import stub.ads.AdService;

public class SplashAD {
    private final Context mContext;
    private final String mPosId;
    private final SplashADListener mListener;
    private long mLeftMs = AdService.PLAY_MS;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelayMs) {
        mContext = context;
        mPosId = posId;
        mListener = listener;
    }

    public void fetchAdOnly() {
        AdService.request(mPosId, () -> mListener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000),
                (code, message) -> mListener.onNoAD(new AdError(code, message)));
    }

    public void showAd(ViewGroup container) {
        Runnable tick = new Runnable() {
            @Override
            public void run() {
                mLeftMs -= 1000;
                mListener.onADTick(mLeftMs);
                if (mLeftMs > 0) {
                    AdService.MAIN.postDelayed(this, 1000);
                } else {
                    mListener.onADDismissed();
                }
            }
        };
        LinearLayout view = new LinearLayout(mContext);
        view.addView(AdService.view(mContext, mPosId, v -> {
            AdService.MAIN.removeCallbacks(tick);
            mListener.onADClicked();
            mListener.onADDismissed();
        }));
        view.addView(AdService.button(mContext, "skip", "跳过", v -> {
            AdService.MAIN.removeCallbacks(tick);
            mListener.onADDismissed();
        }));
        container.addView(view);
        mListener.onADPresent();
        mListener.onADExposure();
        mListener.onADTick(mLeftMs);
        AdService.MAIN.postDelayed(tick, 1000);
    }
}
