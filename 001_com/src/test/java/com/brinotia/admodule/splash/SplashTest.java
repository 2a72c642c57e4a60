/*
 * Drives splash ads through the JS bridge and checks the ad events that JsSide collects and how
 * each promise settles. Type 5 ads are preloaded and shown on request with preloadAd and showAd.
 * The app-start splash goes through three calls in order: saveSplashAd caches it,
 * ADManager.loadAppStartSplashAd loads it, and showSplashAd shows it. Those last steps are checked
 * through the ADCallBack method names that each test's fresh ADManager records in mCallBacks.
 */
package com.brinotia.admodule.splash;

import static com.brinotia.admodule.RNADModuleTest.args;
import static com.brinotia.admodule.RNADModuleTest.nextAd;
import static com.brinotia.admodule.RNADModuleTest.play;
import static com.brinotia.admodule.RNADModuleTest.playUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brinotia.admodule.ADCallBack;
import com.brinotia.admodule.ADCodeErrorUtils;
import com.brinotia.admodule.ADManager;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReadableMap;
import com.jaltetro.shihuimiao.JsSide;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Splash ads: shown on request (SHMADModule type 5) and at the app's start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // Fresco decodes into the bitmaps that it hands the decoder
public class SplashTest {
    private static final String M = "SHMADModule";
    /**
     * An inline PNG data URI, so the app-start splash image is decoded locally with no fetch.
     */
    private static final String IMAGE = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAYAAABXAvmHAAAAlElEQVR42u3awQ2AMAwEQddI/72EAhACgnF8x0bKf+cZOxGciLHFmLmy4cshWeHlkK/CSyBV8emI6vBUyOr4V4gu8dMIaUC3+EeIrvG3EdKA7vGXCGmASvwpQhqgFn9AAAAAAAAAAAAAABAG8B7gVcabmLkQ0zn7+ej/xuvyCw6LFZPFks9mzWqx6Lb5amDz2aPD2QEtGoEin45UGgAAAABJRU5ErkJggg==";
    /**
     * Names of the ADCallBack methods called, in call order and with repeats kept; JUnit makes a
     * new test instance for each test, so the list starts empty each time.
     */
    private final List<String> mCallBacks = new ArrayList<>();

    @Before
    public void freshProcess() {
        // Each test starts the app anew, but AppStartup initialises ADManager once a process: anew
        // here, with a callback that keeps what it is told.
        ADManager.appIsReady = false;
        // The proxy records only the method name and drops the arguments, so tests can check that
        // a callback happened but not what it carried.
        ADManager.init(RuntimeEnvironment.getApplication(), (ADCallBack) java.lang.reflect.Proxy.newProxyInstance(ADCallBack.class.getClassLoader(),
                new Class<?>[]{ADCallBack.class}, (proxy, method, args) -> mCallBacks.add(method.getName())), "18.1.1");
    }

    @Test
    public void aPreloadedSplashIsShownFromTheCacheUntilItsCountdownEnds() throws Exception {
        JsSide js = new JsSide();
        // Preloads a type 5 splash on platform 6; onLoad arrives before the show, so the show
        // below can use the cached ad.
        PromiseImpl preload = js.call(M, "preloadAd", args(5, "platform", 6, "position", "p5", "content", "cpc-splash"));
        assertEquals("onLoad", nextAd(js));
        // The preload resolves with a map; the expireTime of this ad is 0.
        assertEquals(0.0, ((ReadableMap) preload.value).getDouble("expireTime"), 0);

        // Shows the ad preloaded above: the next event is onShow with no second onLoad, because
        // the ad comes from the cache.
        PromiseImpl show = js.call(M, "showAd", args(5, "platform", 6, "position", "p5", "content", "cpc-splash", "skipAdTime", 2));
        assertEquals("onShow", nextAd(js));
        // With skipAdTime 2, the promise settles only after app time has run through the
        // countdown, which playUntil advances.
        playUntil(() -> show.settled);
        assertEquals("onClose", nextAd(js));
        // A splash that closed at the end of its countdown resolves with null.
        assertNull(show.value);
    }

    @Test
    public void aSplashShownOnRequestLoadsThenShows() throws Exception {
        JsSide js = new JsSide();
        // Without a preload, the same showAd emits onLoad first and then onShow.
        PromiseImpl show = js.call(M, "showAd", args(5, "platform", 6, "position", "p5", "content", "cpc-splash", "skipAdTime", 2));
        assertEquals("onLoad", nextAd(js));
        assertEquals("onShow", nextAd(js));
        playUntil(() -> show.settled);
        assertEquals("onClose", nextAd(js));
    }

    @Test
    public void theAppStartSplashLoadsAtStartAndShowsForALoggedInUser() throws Exception {
        JsSide js = new JsSide();
        // Start and end times are in seconds. The window runs from a minute ago to an hour ahead,
        // so the saved ad is current when it loads.
        long now = System.currentTimeMillis() / 1000;
        js.call(M, "saveSplashAd", new JSONArray().put(new JSONArray().put(new JSONObject().put("platform", 4)
                .put("position", "launch").put("content", "shm-1").put("image", IMAGE).put("subtitle", "go")
                .put("startTime", now - 60).put("endTime", now + 3600).put("skipAdTime", 2))).toString());
        ADManager.getInstance().loadAppStartSplashAd(js.activity.get());
        // The platform callback comes during loadAppStartSplashAd itself, before any decoding.
        assertTrue(mCallBacks.contains("openSplashADPlatform"));
        // Fresco decodes on its own threads and answers on the main looper: app time goes on while
        // the test waits on that looper for the answer.
        for (int i = 0; i < 600 && !mCallBacks.contains("openSplashLoadSuccess"); i++) {
            // Up to 600 rounds pass before the assertion below fails for lack of a load.
            play(20);
            ((ShadowPausedLooper) shadowOf(Looper.getMainLooper())).poll(100);
        }
        assertTrue(mCallBacks.contains("openSplashLoadSuccess"));

        // The argument true is the logged-in flag. The show resolves at once with an empty string,
        // and the ad events follow.
        PromiseImpl show = js.call(M, "showSplashAd", "[true]");
        assertEquals("", show.value);
        assertEquals("onShow", nextAd(js));
        playUntil(() -> mCallBacks.contains("openSplashHide"));
        assertEquals("onClose", nextAd(js));
        // openSplashTimeout shows that the splash closed because its countdown ran out.
        assertTrue(mCallBacks.contains("openSplashTimeout"));
    }

    @Test
    public void theAppStartSplashIsRejectedWithoutOneCachedOrWithoutALogin() throws Exception {
        JsSide js = new JsSide();
        // An empty list clears the cache: nothing loads.
        js.call(M, "saveSplashAd", "[[]]");
        ADManager.getInstance().loadAppStartSplashAd(js.activity.get());
        // Showing with nothing loaded is rejected with the no-cache message, and the splash is
        // also hidden through the callback.
        assertEquals("没有缓存对开屏广告", js.call(M, "showSplashAd", "[true]").message);
        assertTrue(mCallBacks.contains("openSplashHide"));

        // This platform 6 ad has no image, yet it still reports openSplashLoadSuccess. Only the
        // false login flag makes the show below fail.
        js.call(M, "saveSplashAd", "[[{\"platform\": 6, \"position\": \"launch\", \"content\": \"cpc-1\"}]]");
        ADManager.getInstance().loadAppStartSplashAd(js.activity.get());
        playUntil(() -> mCallBacks.contains("openSplashLoadSuccess"));
        assertEquals("用户没有登录", js.call(M, "showSplashAd", "[false]").message);
    }

    @Test
    public void aSplashOfAnUnknownPlatformIsRejected() throws Exception {
        JsSide js = new JsSide();
        // Platform 9 is rejected with the config error code on both paths, preload and show.
        assertEquals(ADCodeErrorUtils.SHM_CONFIG_CODE_ERROR, js.call(M, "preloadAd", args(5, "platform", 9, "position", "p5", "content", "s")).code);
        assertEquals(ADCodeErrorUtils.SHM_CONFIG_CODE_ERROR, js.call(M, "showAd", args(5, "platform", 9, "position", "p5", "content", "s")).code);
    }
}
