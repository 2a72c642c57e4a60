// Stand-in for the ByteDance (Pangle) ad SDK: a template ad. Rendered, it is a view for the app's
// layout whose video plays while the view is on screen (pausing while it is off); as an interstitial
// it plays over the Activity.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import stub.ads.AdService;

public class TTNativeExpressAd {
    private final Context mContext;
    private final AdSlot mSlot;
    private ExpressAdInteractionListener mInteraction;
    private ExpressVideoAdListener mVideo;
    private View mView;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }

    TTNativeExpressAd(Context context, AdSlot slot) {
        mContext = context;
        mSlot = slot;
    }

    public void setVideoAdListener(ExpressVideoAdListener listener) {
        mVideo = listener;
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mInteraction = listener;
    }

    /**
     * The listener is dropped here, and no download ad exists since getInteractionType is fixed at
     * 2; the SDK reports download progress to this listener.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /** 2: the ad opens a page (4 would be an app download). */
    public int getInteractionType() {
        // Fixed in this stub; the SDK returns the interaction type that the loaded ad itself
        // carries.
        return 2;
    }

    public void render() {
        // Rendering always succeeds here and reports the slot's own width and height; the SDK can
        // call onRenderFail instead.
        AdService.MAIN.post(() -> mInteraction.onRenderSuccess(getExpressAdView(), mSlot.width, mSlot.height));
    }

    public View getExpressAdView() {
        if (mView == null) {
            mView = new VideoView(mContext);
        }
        return mView;
    }

    public void showInteractionExpressAd(Activity activity) {
        AdService.play(activity, mSlot.codeId, new AdService.Player() {
            @Override
            public void onShow() {
                mInteraction.onAdShow(mView, getInteractionType());
            }

            @Override
            public void onClick() {
                mInteraction.onAdClicked(mView, getInteractionType());
            }

            @Override
            public void onClose() {
                ((AdInteractionListener) mInteraction).onAdDismiss();
            }
        });
    }

    /** Plays for AdService.PLAY_MS, reporting its progress each second. */
    private class VideoView extends TextView {
        private long mPlayedMs;
        private final Runnable mTick = new Runnable() {
            @Override
            public void run() {
                mPlayedMs += 1000;
                mVideo.onProgressUpdate(mPlayedMs, AdService.PLAY_MS);
                if (mPlayedMs < AdService.PLAY_MS) {
                    AdService.MAIN.postDelayed(this, 1000);
                } else {
                    mVideo.onVideoAdComplete();
                }
            }
        };

        VideoView(Context context) {
            super(context);
            setText("Ad " + mSlot.codeId);
            setOnClickListener(v -> mInteraction.onAdClicked(v, getInteractionType()));
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            if (mVideo != null && mPlayedMs < AdService.PLAY_MS) {
                if (mPlayedMs == 0) {
                    mVideo.onVideoAdStartPlay();
                } else {
                    mVideo.onVideoAdContinuePlay();
                }
                AdService.MAIN.postDelayed(mTick, 1000);
            }
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            if (mVideo != null && mPlayedMs < AdService.PLAY_MS) {
                AdService.MAIN.removeCallbacks(mTick);
                mVideo.onVideoAdPaused();
            }
        }
    }
}
