package com.elvenor.advlib.__remote__.ui.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.core.proto.utils.ContextUtils;
import com.elvenor.advlib.__remote__.ui.incite.newspecialtask.helper.TraceHelper;

/**
 * Counts the trial of an ad's app. From startCountDown on, the time that the user spends away from
 * this app (its activity paused, the tried app in front) adds up; when the user comes back after
 * playTime ms in all, the callback is told, once.
 */
public class PlayUtils implements Application.ActivityLifecycleCallbacks {

    private final AdsObject mAdsObject;
    private final int mPlayTime;
    private final OnPlayFinishCallback mCallback;
    private final boolean mLocalCheck;
    private long mPlayed;
    /** When the user left this app, or 0 while it is in front. */
    private long mAwaySince;

    public PlayUtils(AdsObject adsObject, int playTime, OnPlayFinishCallback callback) {
        this(adsObject, playTime, callback, false);
    }

    /**
     * localCheck: the finish is only checked here, not a real trial; the callback is told so.
     */
    public PlayUtils(AdsObject adsObject, int playTime, OnPlayFinishCallback callback, boolean localCheck) {
        mAdsObject = adsObject;
        mPlayTime = playTime;
        mCallback = callback;
        mLocalCheck = localCheck;
    }

    /**
     * Starts the count anew (called as the tried app is opened).
     */
    public void startCountDown() {
        // Unregistering first keeps a restart from registering the callbacks twice.
        destroyCountDown();
        mPlayed = 0;
        mAwaySince = 0;
        app().registerActivityLifecycleCallbacks(this);
    }

    public void destroyCountDown() {
        app().unregisterActivityLifecycleCallbacks(this);
    }

    private static Application app() {
        return (Application) ContextUtils.getAppContext();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Any activity of this app pausing starts an away span; a second pause before a resume
        // moves its start.
        mAwaySince = SystemClock.elapsedRealtime();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // A resume with no away span, such as one before any pause, adds nothing.
        if (mAwaySince == 0) {
            return;
        }
        // E.g. playTime 30000 with 20 s away, then 12 s away gives 32000 ms at the second return,
        // and the finish fires then.
        mPlayed += SystemClock.elapsedRealtime() - mAwaySince;
        mAwaySince = 0;
        if (mPlayed >= mPlayTime) {
            // Unregistered before the callback, so it fires at most once per start.
            destroyCountDown();
            TraceHelper.appStoreLogTrace("试玩完成：" + mAdsObject.getPackageName() + "，" + mPlayed + "ms");
            mCallback.onPlayFinish(mLocalCheck);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public interface OnPlayFinishCallback {
        /**
         * isLocalCheck: only checked locally; only a finish that is not earns a reward.
         */
        void onPlayFinish(boolean isLocalCheck);
    }
}
