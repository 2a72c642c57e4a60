/*
 * Module that drives an FPS monitor from Choreographer frame callbacks, averages the FPS values it
 * reports, and sends those averages plus detected main-thread blocks to the report manager. config
 * creates the monitor only when the FPS switch is open. onStart posts frameRunnable, which
 * re-posts a frame callback every frame, so each callback ends the previous measured span and
 * starts the next. onFps accumulates samples. After 300 samples, an activity pause or a route
 * change, the average is reported and the counters reset. The route recorded through
 * setActiveRoutePath is attached to every report.
 */
package com.brinotia.apm.fps;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Choreographer;

import com.brinotia.apm.BaseApmModule;
import com.brinotia.apm.Constants;
import com.brinotia.apm.config.ApmConfig;
import com.brinotia.apm.report.ReportManager;
import com.brinotia.apm.utils.ExecutorFactory;
import com.brinotia.apm.utils.JsonUtils;
import com.brinotia.apm.utils.StacktraceUtils;

import java.util.HashMap;
import java.util.List;

public class FpsModule extends BaseApmModule implements FpsListener {
    private final String TAG = "APM:FpsModule";
    private static String KEY_AVG_FPS = "fps";
    private static String KEY_SAMPLE_SIZE = "simple_size";
    private static String KEY_ACTIVE_ROUTE = "active_route";
    private static String KEY_ACTIVE_ROUTE_PATH = "active_route_path";
    private static String KEY_STACK_INFO = "stack_info";
    private static String KEY_OTHER_STACK_INFO = "other_stack_info";
    /**
     * Number of onFps samples collected before an average is reported without a forced flush.
     */
    private final int SAMPLE_SIZE = 300;
    /**
     * Passed to the monitor as the time subtracted from each frame span before summing; 0 means
     * whole spans are summed.
     */
    private final int TIME_STAMP = 0;
    private FpsMonitor mFpsMonitor;
    /**
     * The monitor treats frame spans longer than 700 ms as blocks.
     */
    private final int DEFAULT_BLOCK_THRESHOLD = 700;
    private int mSumFps;
    private int mSampleSize;
    private String activeRoutePath; //当前界面路由path
    private String activeRoutePathVice; //当前界面路由path(备用)

    @Override
    public void apply(final Application application) {

        // Every activity pause forces out the pending average, so samples taken before the pause
        // are not merged with later ones.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {
                checkReport(true);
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

    @Override
    public void onStart() {
        // frameRunnable runs through ExecutorFactory.main(). Choreographer.getInstance returns the
        // calling thread's instance, which requires that thread to have a Looper.
        ExecutorFactory.main().execute(frameRunnable);
    }

    /**
     * 上报Fps
     *
     * @param fps
     * @param sampleSize
     */
    private void reportFPS(final int fps, final int sampleSize) {
        HashMap<String, Object> kv = new HashMap<>();
        kv.put(KEY_AVG_FPS, fps);
        kv.put(KEY_SAMPLE_SIZE, sampleSize);
        putRouteInfo(kv);
        // Sent under this module's INFO type and FPS tag as a JSON object.
        ReportManager.get().reportAsync(getType(), getTag(), JsonUtils.toJson(kv));
    }

    @Override
    public void onStop() {

    }

    @Override
    public String getTag() {
        return "FPS";
    }

    @Override
    public int getType() {
        return Constants.LogTypes.INFO;
    }

    @Override
    public void config(ApmConfig config) {
        // Creates the monitor at most once. If the switch is off, no monitor exists and the frame
        // callbacks only re-post themselves.
        if (mFpsMonitor == null && config.isOpen(getTag())) {
            mFpsMonitor = new FpsMonitor(TIME_STAMP, DEFAULT_BLOCK_THRESHOLD);
            mFpsMonitor.addBlockListener(this);
        }
    }

    @Override
    public void onBlock(List<String> mainStack) {
        // Blocks are reported as ERROR under the BLOCK tag. Both stack lists are serialized to
        // JSON strings and placed inside the outer JSON map.
        HashMap<String, Object> kv = new HashMap<>();
        kv.put(KEY_STACK_INFO, JsonUtils.toJson(mainStack));
        kv.put(KEY_OTHER_STACK_INFO, JsonUtils.toJson(StacktraceUtils.getAllThreadInfo()));
        putRouteInfo(kv);
        ReportManager.get().reportAsync(Constants.LogTypes.ERROR, Constants.LogTags.BLOCK, JsonUtils.toJson(kv));
    }

    /**
     * Called from the monitor's analysis executor. Because it is synchronized with checkReport, a
     * forced flush from the main thread cannot interleave with these counter updates.
     */
    @Override
    public synchronized void onFps(int fps) {
        mSampleSize++;
        mSumFps += fps;
        checkReport(false);
    }

    private synchronized void checkReport(boolean force) {
        int sampleSize = mSampleSize;
        int sumFps = mSumFps;
        // Example: 300 samples summing to 15000 report an average of 50, using integer division. A
        // forced flush with zero samples reports nothing but still resets the counters.
        if ((sampleSize >= SAMPLE_SIZE || force)) {
            if (sampleSize > 0) {
                reportFPS(sumFps / sampleSize, sampleSize);
            }
            resetParams();
        }
    }

    public Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            // Each doFrame closes the span opened by the previous frame and opens a new one. It
            // then re-posts itself with no delay, so one span covers roughly the time between
            // consecutive frames.
            Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
                @Override
                public void doFrame(long frameTimeNanos) {
                    if (mFpsMonitor != null) {
                        mFpsMonitor.onMsgDispatchFinish();
                        mFpsMonitor.onMsgDispatchStart();
                    }
                    Choreographer.getInstance().postFrameCallbackDelayed(this, 0);
                }
            });
        }
    };

    /**
     * 移除不必要的参数
     *
     * @param path ～=//intent/xx/xxx?p=1&k=1
     * @return //intent/xx/xxx
     */
    private String getShortPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // Only a '?' after the first character cuts the path. For example, '/a?x=1' becomes '/a',
        // while '?x' and a path with no '?' are kept whole.
        int index = path.indexOf("?") > 0 ? path.indexOf("?") : path.length();
        return path.substring(0, index);
    }

    /**
     * 设置当前界面路由path
     *
     * @param activePath
     */
    public void setActiveRoutePath(String activePath) {
        // Empty or null paths are ignored and do not trigger a flush.
        if (TextUtils.isEmpty(activePath)) {
            return;
        }
        // Set before the flush so that, when no earlier route exists, the flushed average is still
        // labelled with this new path.
        activeRoutePathVice = activePath;
        checkReport(true);
        // Updated after the flush, so the average flushed here carries the previous route when
        // there was one.
        activeRoutePath = activePath;
    }

    /**
     * 填充路由信息
     *
     * @param kv
     */
    private void putRouteInfo(HashMap<String, Object> kv) {
        // The primary path takes precedence. It is never cleared once set, so the backup is used
        // only until the first route has been recorded.
        if (!TextUtils.isEmpty(activeRoutePath)) {
            kv.put(KEY_ACTIVE_ROUTE, getShortPath(activeRoutePath));
            kv.put(KEY_ACTIVE_ROUTE_PATH, activeRoutePath);
        } else if (!TextUtils.isEmpty(activeRoutePathVice)) {
            kv.put(KEY_ACTIVE_ROUTE, getShortPath(activeRoutePathVice));
            kv.put(KEY_ACTIVE_ROUTE_PATH, activeRoutePathVice);
        }
    }

    /**
     * Called only from checkReport, which already holds the monitor lock.
     */
    private void resetParams() {
        mSumFps = 0;
        mSampleSize = 0;
    }
}
