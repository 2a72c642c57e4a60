// Stand-in for the lotks ad SDK: the base of a video player that the host app supplies; the
// constructors call init.
package cn.lotks.bridge.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class AbsTrdPlayerProxyView extends FrameLayout {

    public interface TrdPlayerViewEventListener {
        void onStartsPlayback(AbsTrdPlayerProxyView view, Bundle bundle);

        void onErrorPlayback(AbsTrdPlayerProxyView view, String error, Bundle bundle);

        void onMediaRenderingStart(AbsTrdPlayerProxyView view, Bundle bundle);

        void onMediaRenderingStop(AbsTrdPlayerProxyView view, Bundle bundle);

        void onCompletePlayback(AbsTrdPlayerProxyView view, Bundle bundle);

        void onStopPlayback(AbsTrdPlayerProxyView view, Bundle bundle);
    }

    public AbsTrdPlayerProxyView(Context context) {
        super(context);
        init(context);
    }

    public AbsTrdPlayerProxyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AbsTrdPlayerProxyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public abstract void init(Context context);

    public abstract void startPlayback();

    public abstract void pause();

    public abstract void recycle();

    public abstract void resume();

    public abstract void seekTo(long positionMs);

    public abstract void setTrdPlayerViewEventListener(TrdPlayerViewEventListener listener);

    public abstract void setVideoPath(String path);

    public abstract void setVolume(int volume);

    public abstract void stopPlayback();

    public abstract boolean toggleProgressController(boolean isShow);

    public abstract Object evaluateCommand(String cmd, Object... args);

    public abstract boolean isPlaying();

    public abstract long getDuration();

    public abstract long getCurrentPosition();
}
