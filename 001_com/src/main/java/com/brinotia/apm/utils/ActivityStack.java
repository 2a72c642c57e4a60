/*
 * Tracks whether the app has any started Activity by counting onActivityStarted against
 * onActivityStopped, and tells listeners when that count moves between zero and one.
 * attachApplication must be called before any callback arrives. The name of the last resumed
 * Activity is kept for getCurrentActivity, which reports Background whenever nothing is started.
 */
package com.brinotia.apm.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityStack implements Application.ActivityLifecycleCallbacks {
    private static final ActivityStack INSTANCE = new ActivityStack();
    private static final String BACKGROUND = "Background";

    /**
     * Copy-on-write so a listener can be added while a notification loop is iterating.
     */
    private List<ShowStateListener> mShowStateListeners = new CopyOnWriteArrayList<>();

    private String mCurrentActivity = BACKGROUND;
    /**
     * Count of started but not yet stopped activities; never negative, because inactive clamps it.
     */
    private int activeCount = 0;

    private ActivityStack() {
    }

    private void active() {
        // Checked before the increment, so listeners fire only on the step from 0 to 1; a second
        // Activity starting while one is visible moves 1 to 2 silently.
        if (isBackground()) {
            onForeground();
        }
        activeCount++;
    }

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    private void inactive() {
        // Checked before the decrement: stopping the last Activity (1 to 0) fires onBackground,
        // while 2 to 1 does not.
        if (activeCount == 1) {
            onBackground();
        }
        activeCount--;
        // Covers a stop with no matching start, as when the callbacks were attached after an
        // Activity had already started.
        if (activeCount < 0) {
            activeCount = 0;
        }
    }

    private void onBackground() {
        for (ShowStateListener listener : mShowStateListeners) {
            listener.onShowStateChange(false);
        }


    }

    private void onForeground() {
        for (ShowStateListener listener : mShowStateListeners) {
            listener.onShowStateChange(true);
        }
    }

    public void addShowStateListener(ShowStateListener showStateListener) {
        mShowStateListeners.add(showStateListener);
    }


    public void attachApplication(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public String getCurrentActivity() {
        // mCurrentActivity is not cleared on stop, so the count decides, and an old name is hidden
        // while in background.
        if (activeCount <= 0) {
            return BACKGROUND;
        }
        return mCurrentActivity;
    }

    public boolean isBackground() {
        return activeCount <= 0;
    }

    public boolean isForeground() {
        return activeCount > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        active();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        inactive();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity != null) {
            mCurrentActivity = activity.getClass().getName();
        }

    }


    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public interface ShowStateListener {
        void onShowStateChange(boolean isForeground);
    }
}
