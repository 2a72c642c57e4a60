/*
 * Measures app startup by storing wall-clock timestamps under event keys, taken from lifecycle
 * callbacks and explicit setter calls, plus custom entries supplied by the caller. report
 * schedules a delayed upload; the runnable turns the timestamps into durations with
 * generateContent, sends them through ReportManager, then clears everything. The first activity
 * pause also clears the data and stops listening, so only the launch window is captured.
 */
package com.brinotia.apm.applaunch;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.brinotia.apm.Constants;
import com.brinotia.apm.report.ReportManager;
import com.brinotia.apm.utils.JsonUtils;

import java.util.HashMap;

public class AppLauncMonitor {
    private final String TAG = "APM:AppLaunch";
    /**
     * Static, so once release clears it, no instance that getInstance creates later will report.
     */
    private static boolean shouldReport = true;

    private HashMap<String, Long> mAppLaunchTimeMs = new HashMap<String, Long>();

    /**
     * Custom entries are copied as they are into the report, under their own tags.
     */
    private HashMap<String, Object> mAppLaunchTimeMsCustom = new HashMap<String, Object>();

    private static AppLauncMonitor mAppLauncMonitor = new AppLauncMonitor();
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that first
     * builds the singleton.
     */
    private Handler mHandler = new Handler();
    private Runnable mReportRunnable = new Runnable() {
        @Override
        public void run() {

            // Skips the upload when no timestamp was recorded, for example after a pause has
            // already released the data, but still releases.
            if (mAppLaunchTimeMs != null && mAppLaunchTimeMs.size() > 0 && shouldReport) {
                ReportManager.get().reportAsync(getType(), getTag(), generateContent());
            }
            release();
        }
    };

    private static final String ON_APPLICATION_CREATE = "on_application_create";
    private static final String ON_APP_READY = "on_app_ready";
    private static final String ON_ACTIVITY_CREATED = "on_activity_created";
    private static final String ON_ACTIVITY_STARTED = "on_activity_started";
    private static final String ON_ACTIVITY_RESUMED = "on_activity_resumed";
    private static final String ON_ATTACH_BASE_CONTEXT = "on_attach_base_context";
    private static final String ON_SPLASH_SHOW = "on_splash_show";
    private static final String ON_SPLASH_DISMISS = "on_splash_dismiss";

    private static final String APPLICATION_TIME = "application_time";
    private static final String SPLASH_TIME = "splash_time";
    private static final String RESUME_READY_TIME = "resume_ready_time";
    private static final String TOTAL_TIME = "total_time";


    private AppLauncMonitor() {

    }

    private String generateContent() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        try {
            Long start = mAppLaunchTimeMs.get(ON_ATTACH_BASE_CONTEXT);
            Long ready = mAppLaunchTimeMs.get(ON_APP_READY);
            //过滤异常数据
            Long applicationCreated = mAppLaunchTimeMs.get(ON_APPLICATION_CREATE);
            Long activityResumed = mAppLaunchTimeMs.get(ON_ACTIVITY_RESUMED);
            Long splashShow = mAppLaunchTimeMs.get(ON_SPLASH_SHOW);
            Long splashDismiss = mAppLaunchTimeMs.get(ON_SPLASH_DISMISS);

            // Each duration is written only when both ends exist and are in order. For example,
            // attach 1000, application create 1300, resumed 2500 and ready 2900 give total 1900,
            // application 300 and resume_ready 400.
            if ( start != null && ready != null && ready > start) {
                map.put( TOTAL_TIME, ready - start );
            }
            if( splashShow != null && splashDismiss != null && splashDismiss > splashShow ){
                map.put( SPLASH_TIME, splashDismiss - splashShow );
            }
            if (applicationCreated != null && start != null && applicationCreated > start) {
                map.put( APPLICATION_TIME, applicationCreated - start );
            }
            if (activityResumed != null && ready != null && ready > activityResumed) {
                map.put( RESUME_READY_TIME, ready - activityResumed );
            }
            // Merged after the derived times, so a custom tag named like total_time replaces the
            // computed value.
            if( mAppLaunchTimeMsCustom.size() > 0 ){
                map.putAll( mAppLaunchTimeMsCustom );
            }

            //追加详情
            if (start != null && ready != null) {
                // Launches that take over 15 s also get every raw timestamp appended for
                // diagnosis.
                if (ready - start > 15 * 1000) {
                    map.putAll( mAppLaunchTimeMs );
                }
            }
        }catch (Exception e ){
            e.printStackTrace();
        }
        return JsonUtils.toJson( map );
    }

    public static AppLauncMonitor getInstance() {
        if (mAppLauncMonitor == null) {
            mAppLauncMonitor = new AppLauncMonitor();
        }
        return mAppLauncMonitor;
    }

    private void release() {
        shouldReport = false;
        mAppLaunchTimeMsCustom.clear();
        mAppLaunchTimeMs.clear();
        // Drops the singleton so that the next getInstance builds a fresh one with empty maps.
        mAppLauncMonitor = null;
    }

    public void addLaunchProcess(final String tag, final Object param) {
        mAppLaunchTimeMsCustom.put(tag, param );
    }

    public void attach(final Application app) {
        mAppLaunchTimeMs.put(ON_APPLICATION_CREATE, System.currentTimeMillis());
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mAppLaunchTimeMs.put(ON_ACTIVITY_CREATED, System.currentTimeMillis());
            }

            @Override
            public void onActivityStarted(Activity activity) {
                mAppLaunchTimeMs.put(ON_ACTIVITY_STARTED, System.currentTimeMillis());
            }

            @Override
            public void onActivityResumed(Activity activity) {
                mAppLaunchTimeMs.put(ON_ACTIVITY_RESUMED, System.currentTimeMillis());
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // The first pause of any activity ends the launch window, and later lifecycle
                // events are no longer recorded.
                app.unregisterActivityLifecycleCallbacks(this);
                release();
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

        });

    }

    /**
     * Debounces: each call cancels the pending upload and schedules it 10 s later, so only the
     * last call within that window sends.
     */
    public synchronized void report() {
        mHandler.removeCallbacks( mReportRunnable );
        mHandler.postDelayed(mReportRunnable, 10* 1000);
    }

    /**
     * ON_APP_READY is the end point for the total and resume-ready times; repeated calls keep the
     * latest time.
     */
    public void setOnAppReadyTime() { mAppLaunchTimeMs.put(ON_APP_READY, System.currentTimeMillis()); }

    public void setOnAttachBaseContextTime() { mAppLaunchTimeMs.put(ON_ATTACH_BASE_CONTEXT, System.currentTimeMillis()); }

    public void setOnSplashDismiss() { mAppLaunchTimeMs.put(ON_SPLASH_DISMISS, System.currentTimeMillis()); }

    public void setOnSplashShow() { mAppLaunchTimeMs.put(ON_SPLASH_SHOW, System.currentTimeMillis()); }


    public String getTag() {
        return "STARTUP";
    }

    public int getType() {
        return Constants.LogTypes.INFO;
    }

}
