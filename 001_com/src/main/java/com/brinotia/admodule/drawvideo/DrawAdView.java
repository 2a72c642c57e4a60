/*
 * Hosts a rendered ad view and forwards ad events to JavaScript. Each on* method builds a map and
 * sends it as a direct event keyed by this view's id through RCTEventEmitter, so the context must
 * be a ReactContext or the cast throws. On API 24 and above, post and removeCallbacks send
 * runnables through a private Handler while the view is detached. requestLayout queues a manual
 * measure and layout pass, so children added after layout are sized to this view's current bounds.
 */
package com.brinotia.admodule.drawvideo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class DrawAdView extends FrameLayout {

    public static final String TAG = "DrawAdView";
    /**
     * Created lazily on the first detached post. It is bound to the looper of the thread that made
     * it.
     */
    private Handler mHandler;

    public DrawAdView(@NonNull Context context) {
        super(context);
        // Fills the parent, since the view manager builds views through this constructor.
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    public DrawAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public DrawAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each event name here must match a registrationName exported by the view manager, or
     * JavaScript never receives it.
     */
    public void onAdClick() {
        WritableMap event = Arguments.createMap();
        ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onAdClick", event);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void onEnd() {
        WritableMap event = Arguments.createMap();
        ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onEnd", event);
    }

    /**
     * JavaScript reads the error from the keys ErrorCode and ErrorMessage.
     */
    public void onError(String code, String message) {
        WritableMap event = Arguments.createMap();
        event.putString("ErrorCode", code);
        event.putString("ErrorMessage", message);
        ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onError", event);
    }

    public void onLoad() {
        WritableMap event = Arguments.createMap();
        ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onLoad", event);
    }

    /**
     * The callers pass values already divided into whole seconds.
     */
    public void onProgressData(double currentTime, double totalTime) {
        WritableMap event = Arguments.createMap();
        event.putDouble("current", currentTime);
        event.putDouble("duration", totalTime);
        ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onProgressData", event);
    }

    /**
     * The state is NativeDrawAdUtil's STATE_PAUSE (0) or STATE_CONTINUE_PLAY (1).
     */
    public void onStateChange(int state) {
        WritableMap event = Arguments.createMap();
        event.putInt("VideoAdState", state);
        ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onStateChange", event);
    }

    public void onTimeout() {
        WritableMap event = Arguments.createMap();
        ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onTimeout", event);
    }

    @Override
    public boolean post(Runnable action) {
        // Below API 24, or for a null action, the default View behaviour applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && action != null) {
            if (!isAttachedToWindow()) {
                // One Handler serves every detached post, so removeCallbacks below reaches each
                // runnable posted through it.
                if (null == mHandler) {
                    mHandler = new Handler();
                }
                return mHandler.post(action);
            }
        }
        return super.post(action);
    }

    @Override
    public boolean removeCallbacks(Runnable action) {
        // Reports true whenever the Handler exists, whether or not the runnable was queued on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && action != null) {
            if (!isAttachedToWindow()) {
                if (null != mHandler) {
                    mHandler.removeCallbacks(action);
                    return true;
                }
            }
        }
        return super.removeCallbacks(action);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // Measures with EXACTLY specs of the current width and height, then lays out at the
        // current bounds. A child such as the ad view is then sized without waiting for another
        // layout pass. WrongCall is suppressed because measure and layout are called directly.
        post(new Runnable() {
            @SuppressLint("WrongCall")
            @Override
            public void run() {
                measure(MeasureSpec.makeMeasureSpec(getWidth(),MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getHeight(),MeasureSpec.EXACTLY));
                layout(getLeft(), getTop(), getRight(), getBottom());
            }
        });
    }
}
