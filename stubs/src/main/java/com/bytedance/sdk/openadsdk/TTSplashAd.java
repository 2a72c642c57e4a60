// Stand-in for the ByteDance (Pangle) ad SDK: a loaded splash ad. Its view shows the ad with a skip
// button (tag "skip") and counts down AdService.PLAY_MS once it is on screen.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import stub.ads.AdService;

public class TTSplashAd {
    private final Context mContext;
    private final AdSlot mSlot;
    private AdInteractionListener mListener;
    private View mView;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    TTSplashAd(Context context, AdSlot slot) {
        mContext = context;
        mSlot = slot;
    }

    /** 2: the ad opens a page. */
    public int getInteractionType() {
        return 2;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }

    public View getSplashView() {
        if (mView == null) {
            Runnable timeOver = () -> mListener.onAdTimeOver();
            LinearLayout view = new LinearLayout(mContext) {
                @Override
                protected void onAttachedToWindow() {
                    super.onAttachedToWindow();
                    mListener.onAdShow(this, getInteractionType());
                    AdService.MAIN.postDelayed(timeOver, AdService.PLAY_MS);
                }
            };
            view.addView(AdService.view(mContext, mSlot.codeId, v -> {
                AdService.MAIN.removeCallbacks(timeOver);
                mListener.onAdClicked(v, getInteractionType());
            }));
            view.addView(AdService.button(mContext, "skip", "跳过", v -> {
                AdService.MAIN.removeCallbacks(timeOver);
                mListener.onAdSkip();
            }));
            mView = view;
        }
        return mView;
    }
}
