/*
 * Keeps the app's live activities in creation order, through lifecycle callbacks that the first
 * getInstance call registers on the Application. It adds an activity when it is created and
 * removes it when it is destroyed; activities created before that first call are never seen.
 */
package com.elvenor.advlib.__remote__.ui.incite;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.elvenor.advlib.__remote__.core.proto.utils.ContextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's live activities, in the order they were created; it follows them from its first use on.
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {

    private static ActivityStack instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            // The app context must be an Application for this cast, else getInstance throws
            // ClassCastException.
            instance = new ActivityStack();
            ((Application) ContextUtils.getAppContext()).registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    /**
     * The newest live activity, or null.
     */
    public Activity getCurrentActivity() {
        // Newest by creation, not by focus: if A is brought back in front of a live B, B is still
        // returned.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
