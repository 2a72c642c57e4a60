/*
 * Keeps a short history of activity lifecycle events for the whole app. One shared instance, once
 * attached to the Application, receives the platform callbacks and appends a PageState for create,
 * resume, pause, stop and destroy; start and save-state events are not recorded. Each PageState
 * fixes its time string when it is made. Readers take copies of the history, either as objects or
 * as formatted lines.
 */
package com.brinotia.apm.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class PageTracker implements Application.ActivityLifecycleCallbacks {

    private static final PageTracker INSTANCE = new PageTracker();

    /**
     * Capacity handed to the FixedSizeList that holds the history.
     */
    private static final int MAX_RECORD_SIZE = 20;

    public static PageTracker getInstance() {
        return INSTANCE;
    }

    private FixedSizeList<PageState> mStateList;

    private PageTracker() {
        mStateList = new FixedSizeList<PageState>(MAX_RECORD_SIZE);
    }

    /**
     * No events are recorded until this has been called with the app's Application.
     */
    public void attach(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Returns a new list, so callers may change it without touching the tracker's history.
     */
    public List<PageState> getPageStateList() {
        return new LinkedList<>(mStateList);
    }

    public List<String> getPageStateStrList() {
        List<String> stringLinkedList = new LinkedList<>();
        // Reports read the list off the main thread, so under the lock that add takes.
        synchronized (mStateList) {
            Iterator<PageState> iter = mStateList.iterator();
            while (iter.hasNext()) {
                PageState pageState = iter.next();
                stringLinkedList.add(pageState.format());
            }
        }
        return stringLinkedList;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Entries use the activity's fully qualified class name.
        mStateList.add(PageState.generate(activity.getClass().getName(), PageState.STATE_CREATE));
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        mStateList.add(PageState.generate(activity.getClass().getName(), PageState.STATE_RESUME));
    }

    @Override
    public void onActivityPaused(Activity activity) {
        mStateList.add(PageState.generate(activity.getClass().getName(), PageState.STATE_ONPAUSE));
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mStateList.add(PageState.generate(activity.getClass().getName(), PageState.STATE_ONSTOP));
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mStateList.add(PageState.generate(activity.getClass().getName(), PageState.STATE_DESTROY));
    }

    /**
     * One recorded event: the activity class name, the formatted time and the lifecycle state
     * name.
     */
    public static class PageState {
        public static final String STATE_CREATE = "onCreate";
        public static final String STATE_DESTROY = "onDestroy";
        public static final String STATE_RESUME = "onResume";
        public static final String STATE_ONPAUSE = "onPause";
        public static final String STATE_ONSTOP = "onStop";

        /**
         * SimpleDateFormat is not thread-safe, and this one instance is shared by every PageState.
         */
        private static final SimpleDateFormat FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ");
        public String name;
        private String timestamp;
        private String state;

        private PageState(String name, long timestamp, String state) {
            this.name = name;
            // The time is formatted once here, so format() later shows when the event happened,
            // not when it was read.
            this.timestamp = FORMATTER.format(timestamp);
            this.state = state;
        }

        /**
         * Stamps the entry with the current wall-clock time in milliseconds.
         */
        public static PageState generate(String name, String state) {
            return new PageState(name, System.currentTimeMillis(), state);
        }

        /**
         * Produces a line of the shape "[<time>] <class name> onResume".
         */
        public String format() {
            // The timestamp ends in the offset of the device's zone, e.g. "+0800".
            return String.format("[%s] %s %s", timestamp, name, state);
        }
    }
}
