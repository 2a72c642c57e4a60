/*
 * Singleton that loads draw-feed express ads for an index-keyed list of sources. It shows the ad
 * for the current index in a DrawAdView and preloads the ad for the next index into a cache.
 * setPreloadData copies one source's ad id and size into fields, and loadAd reads those fields, so
 * a source must be set before each request. realLoad drops cached ads below the index, then shows
 * the cached view or starts a load, then preloads the following index. HandleExpressAdInteraction
 * either attaches or caches the rendered view. The listeners read mDrawAdView when each callback
 * fires, so events go to whichever view realLoad stored last.
 */
package com.brinotia.admodule.drawvideo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.brinotia.admodule.ADCodeErrorUtils;
import com.brinotia.admodule.ADManager;
import com.brinotia.admodule.rewardvideo.TTAdManagerHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class NativeDrawAdUtil {

    /**
     * Built eagerly, so the constructor's SDK setup reads ADManager.context when the class first
     * loads. That context must already be set by then.
     */
    private static NativeDrawAdUtil instance = new NativeDrawAdUtil();
    /**
     * Index last passed to realLoad. The reload command and getAdSource use it as the current
     * index.
     */
    public static int loadedIndex = 0;
    public static int preloadIndex = 0;
    /**
     * While true, the next resetPreloadIndex picks the lowest source key, whatever index it is
     * given.
     */
    public static boolean firstPreload = true;
                
    public static final int STATE_PAUSE = 0;
    public static final int STATE_CONTINUE_PLAY = 1;

    /**
     * Maps an index to the rendered view of an ad cached for it.
     */
    private HashMap<Integer, Object> adBackCacheMap = new HashMap<>(2);

    /**
     * A TreeMap, so keys run in ascending order and resetPreloadIndex can find "the next index" by
     * position.
     */
    private TreeMap<Integer, HashMap> adSourceList = new TreeMap<>();

    // 视频广告布局
    private DrawAdView mDrawAdView;

    // ad 入口
    private TTAdNative mTTAdNative;

    /**
     * In seconds, handed to TimeoutUtil for loads that are not preloads.
     */
    private int timeout = 20;
    private float expressViewWidth;
    private float expressViewHeight;
    // 广告位 id
    private String mAdid;

    public NativeDrawAdUtil() {
        initADSDK();
    }

    public static NativeDrawAdUtil getInstance() {
        return instance;
    }

    /**
     * A view can have only one parent, so it is detached first. With no ad view set, the ad is
     * dropped.
     */
    public synchronized void addViewToDrawAdView(View expressAdView) {
        if (expressAdView.getParent() != null && expressAdView.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) expressAdView.getParent();
            parent.removeView(expressAdView);
        }
        if (mDrawAdView != null){
            mDrawAdView.addView(expressAdView);
        }
    }

    // 清理缓存的广告列表
    public void clearCacheIndex() {
        preloadIndex = 0;
        firstPreload = true;
        if(adSourceList != null) {
            adSourceList.clear();
        }
        if(adBackCacheMap != null) {
            adBackCacheMap.clear();
        }
    }

    /**
     * Removes cached views with a key below index. Given index 3 and keys 1, 2, 3, 4, it keeps 3
     * and 4. Removing through the iterator avoids a ConcurrentModificationException.
     */
    public void clearNativeExpressAd(int index) {
        Iterator<Map.Entry<Integer, Object>> it = adBackCacheMap.entrySet().iterator();
        while(it.hasNext()) {
            Map.Entry<Integer, Object> item = it.next();
            int key = item.getKey();
            if(key < index) {
               it.remove();
            }
        }
    }

    // js 设置广告源列表
    // todo 需要处理非法性判断
    public void getAdSource(Activity activity, Map<String, Object> map){
        // Expects an ArrayList of maps under "source". Each map holds a Double "index" and a
        // "source" map.
        setSourceData((ArrayList) map.get("source"));
        // 只需要预加载即可
        if(resetPreloadIndex(loadedIndex)) {
            // On the first call this preloads the lowest key. Later calls preload the key after
            // loadedIndex, unless that key is already cached.
            setPreloadData(adSourceList.get(preloadIndex));
            loadAd(false, true, preloadIndex);
        }
    }

    public void initADSDK() {
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        ttAdManager.requestPermissionIfNecessary(ADManager.context);
        mTTAdNative = ttAdManager.createAdNative(ADManager.context);
    }

    // 真实加载广告的地方
    public synchronized void loadAd(final boolean isReload, final boolean isPreload, final int index) {
        // A reload (the view's command, or a failed preload's retry) takes its own index's source,
        // as the ad id and size may since hold another slot's, such as the next index preloaded.
        if(isReload) {
            setPreloadData(adSourceList.get(index));
        }
        // The timer is cancelled once the request answers, with ads, an empty list or an error. A
        // preload has none: its onTimeout would reach the ad view being shown, which does not wait
        // on it.
        final TimeoutUtil timeOutUtil = new TimeoutUtil(isPreload ? 0 : timeout, new HandleTimeout());
        timeOutUtil.startTimer();
        // Requests a single ad for mAdid, at the size last set by setPreloadData.
        AdSlot adslot = new AdSlot.Builder()
                .setCodeId(mAdid)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(640, 320)
                .build();
        mTTAdNative.loadExpressDrawFeedAd(adslot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // The mapped code is computed before either branch, for the error event.
                String errorCode = ADCodeErrorUtils.getInstance().getSHMCodeError(code + "", message, "1");
                // A failed preload retries once. The retry carries isReload true, so a second
                // failure stops here.
                if (!isReload && isPreload) {
                    // 请求广告失败，重新请求一次
                    loadAd(true, isPreload, index);
                }
                if(mDrawAdView != null && !isPreload) {
                    mDrawAdView.onError(errorCode, "广告资源加载失败");
                }
                timeOutUtil.cancelTimer();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // Cancelled first, so an empty list also stops the timer.
                timeOutUtil.cancelTimer();
                if(mDrawAdView != null && !isPreload && (list == null || list.isEmpty())) {
                    mDrawAdView.onError(ADCodeErrorUtils.SHM_AD_EMPTY_LIST_ERROR, "广告list获取异常");
                    return;
                }
                // For a preload, or when no ad view is set, an empty result is dropped without an
                // event.
                if(list == null || list.isEmpty()) {
                    return;
                }
                // Only one ad was requested, so only the first is used.
                TTNativeExpressAd ad = list.get(0);
                ad.setVideoAdListener(new HandleVideoAdListener());
                ad.setCanInterruptVideoPlay(false);
                ad.setExpressInteractionListener(new HandleExpressAdInteraction(isReload, isPreload, index));
                // Rendering finishes asynchronously in HandleExpressAdInteraction, which attaches
                // or caches the view.
                ad.render();
            }
        });
    }

    // 真正开始获取广告
    public void realLoad(DrawAdView adView, int index) {
        //先清除index前的广告
        clearNativeExpressAd(index);
        // Stored before any load starts, so callbacks from this load and later ones report to this
        // view.
        mDrawAdView = adView;
        // A preloaded ad is cached as the view that onRenderSuccess rendered.
        if(adBackCacheMap.get(index) instanceof View) {
            addViewToDrawAdView((View) adBackCacheMap.get(index));
        } else {
            // A normal load that has no cached view. Its timer runs, and its result is attached
            // rather than cached.
            loadAd(false, false, index);
        }
        // 这边是加载下一个index
        if(resetPreloadIndex(index)) {
            setPreloadData(adSourceList.get(preloadIndex));
            loadAd(false, true, preloadIndex);
        }
        // Recorded last, so the preload above still compares against the index given here.
        loadedIndex = index;
    }

    // 重置index
    public boolean resetPreloadIndex(int index) {
        if(adSourceList.size() == 0) {
            return false;
        } else if(firstPreload){
            preloadIndex = (int)adSourceList.keySet().toArray()[0];
            firstPreload = false;
            return true;
        }
        for(int i = 0;i < adSourceList.size() -1 ;i++) {
            if(adSourceList.keySet().toArray()[i].equals(index)) {
                Object sourceIndex = adSourceList.keySet().toArray()[i + 1];
                if(adBackCacheMap.containsKey(sourceIndex)) {
                    return false;
                } else {
                    preloadIndex = (int) sourceIndex;
                    return true;
                }
            }
        }
        return false;
    }

    // 将对应数据转化为类实现的数据
    public void setPreloadData(HashMap preloadData) {
        // A null source leaves the previous ad id and size in place. JavaScript numbers arrive as
        // Double.
        if(preloadData != null) {
            mAdid = (String) preloadData.get("content");
            expressViewHeight = ((Double) preloadData.get("height")).floatValue();
            expressViewWidth = ((Double) preloadData.get("width")).floatValue();
        }
    }

    /**
     * Replaces the whole list. Items that are not maps are skipped, and a repeated index keeps the
     * later source.
     */
    public void setSourceData(ArrayList sourceData) {
        adSourceList.clear();
        for(int i = 0;i < sourceData.size();i ++) {
            Object item = sourceData.get(i);
            if(item instanceof Map) {
                Map mapItem = (Map) item;
                int index = ((Double) mapItem.get("index")).intValue();
                HashMap source = (HashMap) mapItem.get("source");
                adSourceList.put(index, source);
            }
        }
    }

    // 设置超时时间
    public void setTimeout(int timeoutLength) {
        // Applies only to requests started afterwards.
        timeout = timeoutLength;
    }

    /**
     * Keeps the flags and index of the request that produced this ad, so its render result goes to
     * the right place.
     */
    public class HandleExpressAdInteraction implements TTNativeExpressAd.ExpressAdInteractionListener {

        // 是否重新加载
        private boolean isReload;
        // 是否预加载
        private boolean isPreload;
        // index
        private int index;

        public HandleExpressAdInteraction(boolean isReload, boolean isPreload, int index) {
            this.isReload = isReload;
            this.isPreload = isPreload;
            this.index = index;
        }

        @Override
        public void onAdClicked(View view, int type) {
            if(mDrawAdView != null) {
                mDrawAdView.onAdClick();
            }
        }

        @Override
        public void onAdShow(View view, int type) {

        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            // As for a load error, a preload's failure is no error of the ad view being shown.
            if(mDrawAdView != null && !isPreload) {
                mDrawAdView.onError(ADCodeErrorUtils.SHM_VIEW_RENDER_ERROR, code + "_" + msg);
            }
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            // 重新刷新时才需要移除子view, and not for a preload's retry: it is only cached and leaves
            // the shown ad.
            if(isReload && !isPreload && (mDrawAdView != null && mDrawAdView.getChildCount() != 0)) {
                mDrawAdView.removeAllViews();
            }
            // With no ad view set yet, even a normal load is cached under its index, where a later
            // realLoad for that index can take it.
            if(mDrawAdView != null && !isPreload) {
                addViewToDrawAdView(view);
            } else {
                adBackCacheMap.put(this.index, view);
            }
        }
    }

    /**
     * One instance is made per loaded ad, preloaded ones included. Each event goes to the ad view
     * current at that moment.
     */
    public class HandleVideoAdListener implements TTNativeExpressAd.ExpressVideoAdListener {

        @Override
        public void onVideoLoad() {
        }

        @Override
        public void onVideoError(int errorCode, int extraCode) {
            if(mDrawAdView != null) {
                mDrawAdView.onError(ADCodeErrorUtils.SHM_VIDEO_PLAY_ERROR, errorCode + "_播放错误");
            }
        }

        @Override
        public void onVideoAdStartPlay() {
            if(mDrawAdView != null) {
                mDrawAdView.onLoad();
            }
        }

        @Override
        public void onVideoAdPaused() {
            if(mDrawAdView != null) {
                mDrawAdView.onStateChange(STATE_PAUSE);
            }
        }

        @Override
        public void onVideoAdContinuePlay() {
            if(mDrawAdView != null) {
                mDrawAdView.onStateChange(STATE_CONTINUE_PLAY);
            }
        }

        @Override
        public void onProgressUpdate(long current, long duration) {
            if(mDrawAdView != null) {
                // Integer division gives whole seconds, so 12345 ms becomes 12.
                mDrawAdView.onProgressData(current / 1000, duration / 1000);
            }
        }

        @Override
        public void onVideoAdComplete() {
            if(mDrawAdView != null) {
                mDrawAdView.onEnd();
            }
        }

        @Override
        public void onClickRetry() {

        }
    }

    /**
     * Runs on the Timer's thread, not the main thread.
     */
    public class HandleTimeout implements TimeoutUtil.TimeoutCallback {

        @Override
        public void onTimeout() {
            if(mDrawAdView != null){
                mDrawAdView.onTimeout();
            }
        }
    }

}
