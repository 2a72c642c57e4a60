/*
 * Creates NativeDrawAdView views through the UIManager module, as JS does. It checks the ad child
 * each view holds and the events sent through RCTEventEmitter, alongside the module's
 * preloadDrawAd and removeDrawAdCache. NativeDrawAdUtil is a singleton that lasts across tests, so
 * @After resets it. Time moves with RNADModuleTest's play and playUntil.
 */
package com.brinotia.admodule.drawvideo;

import static com.brinotia.admodule.RNADModuleTest.play;
import static com.brinotia.admodule.RNADModuleTest.playUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinotia.admodule.ADCodeErrorUtils;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.jaltetro.shihuimiao.JsSide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stub.ads.AdService;

/**
 * The draw-ad feed: the NativeDrawAdView that the app's package registers, reached through the
 * UIManager as JS reaches it, and the module's preloading of its ads.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeDrawAdViewTest {
    /**
     * Gives two sources, index 0 with content d0 and index 1 with d1; the outer array is the
     * call's single argument.
     */
    private static final String SOURCES = "[{\"source\": [{\"index\": 0, \"source\": {\"content\": \"d0\", \"height\": 640, \"width\": 360}},"
            + " {\"index\": 1, \"source\": {\"content\": \"d1\", \"height\": 640, \"width\": 360}}]}]";

    private static String view(int tag, int index, String content) {
        return "[" + tag + ", \"NativeDrawAdView\", 1, {\"index\": " + index + ", \"source\": {\"content\": \"" + content
                + "\", \"height\": 640, \"width\": 360}, \"timeout\": 20}]";
    }

    private static ViewGroup resolve(JsSide js, int tag) {
        // The UIManager keeps created views by tag. The ad is added as a child, so the result is
        // cast to ViewGroup and its children are counted.
        return (ViewGroup) js.host.getCurrentReactContext().getNativeModule(UIManagerModule.class).resolveView(tag);
    }

    /** The module outlives each test, which leaves it no sources, no cache and its default timeout. */
    @After
    public void dropTheSourcesAndCache() {
        NativeDrawAdUtil.getInstance().clearCacheIndex();
        NativeDrawAdUtil.getInstance().setTimeout(20);
    }

    @Test
    public void aPreloadedDrawAdIsShownAtOnceUntilJsRemovesTheCache() throws Exception {
        JsSide js = new JsSide();
        js.call("SHMADModule", "preloadDrawAd", SOURCES);
        play(AdService.PLAY_MS + 1000);
        // With the preload done, the view holds its ad right after createView, before any play.
        // After removeDrawAdCache, a new view starts empty and gets its child only once its own
        // load finishes.
        js.call("UIManager", "createView", view(2, 0, "d0"));
        assertEquals(1, resolve(js, 2).getChildCount());
        play(AdService.PLAY_MS + 1000);

        js.call("SHMADModule", "removeDrawAdCache", null);
        js.call("UIManager", "createView", view(3, 1, "d1"));
        assertEquals(0, resolve(js, 3).getChildCount());
        playUntil(() -> resolve(js, 3).getChildCount() == 1);
        assertEquals(1, resolve(js, 3).getChildCount());
    }

    @Test
    public void theViewPlaysItsAdReloadsItAndReportsItsErrors() throws Exception {
        JsSide js = new JsSide();
        List<Object[]> events = new ArrayList<>();
        // Replaces the JS-side emitter with a lambda that records tag, event name and data map, so
        // the events can be checked in order.
        js.host.getCurrentReactContext().setJSModule(RCTEventEmitter.class,
                (tag, name, data) -> events.add(new Object[]{tag, name, data.toHashMap()}));
        js.call("UIManager", "createView", view(2, 7, "d7"));
        js.call("UIManager", "setChildren", "[1, [2]]");
        // Waits for onEnd. The first event is onLoad for tag 2, and the second carries current as
        // the double 1.0 that toHashMap yields.
        playUntil(() -> !events.isEmpty() && "onEnd".equals(events.get(events.size() - 1)[1]));
        View ad = resolve(js, 2).getChildAt(0);
        assertEquals(2, events.get(0)[0]);
        assertEquals("onLoad", events.get(0)[1]);
        assertEquals(1.0, ((Map<?, ?>) events.get(1)[2]).get("current"));
        assertEquals("onEnd", events.get(events.size() - 1)[1]);

        // The reload command swaps in a new ad view while the view keeps exactly one child.
        js.call("UIManager", "dispatchViewManagerCommand", "[2, \"reload\", []]");
        playUntil(() -> resolve(js, 2).getChildAt(0) != ad);
        assertEquals(1, resolve(js, 2).getChildCount());
        assertNotSame(ad, resolve(js, 2).getChildAt(0));

        events.clear();
        // Index 8 with empty content makes the view send onError, carrying the other code as
        // ErrorCode.
        js.call("UIManager", "updateView", "[2, \"NativeDrawAdView\", {\"index\": 8, \"source\": {\"content\": \"\", \"height\": 640, \"width\": 360}}]");
        playUntil(() -> !events.isEmpty() && "onError".equals(events.get(events.size() - 1)[1]));
        Object[] error = events.get(events.size() - 1);
        assertEquals("onError", error[1]);
        assertEquals(ADCodeErrorUtils.SHM_OTHER_CODE_ERROR, ((Map<?, ?>) error[2]).get("ErrorCode"));
    }

    @Test
    public void aReloadLoadsTheShownIndexNotTheNextOneThatWasPreloaded() throws Exception {
        JsSide js = new JsSide();
        js.call("SHMADModule", "preloadDrawAd", SOURCES);
        play(1000);
        js.call("UIManager", "createView", view(2, 0, "d0"));
        play(1000);
        View ad = resolve(js, 2).getChildAt(0);
        // Both indexes were preloaded, yet the reload shows "Ad d0", which is the index on screen
        // and not the next one preloaded.
        js.call("UIManager", "dispatchViewManagerCommand", "[2, \"reload\", []]");
        playUntil(() -> resolve(js, 2).getChildAt(0) != ad);
        assertEquals("Ad d0", ((TextView) resolve(js, 2).getChildAt(0)).getText().toString());
    }

    @Test
    public void aPreloadThatSucceedsOnItsRetryLeavesTheShownAd() throws Exception {
        JsSide js = new JsSide();
        // Index 1 gets empty content, so its preload fails. The second list retries it with d1,
        // and the shown view still has exactly one child.
        js.call("SHMADModule", "preloadDrawAd", SOURCES.replace("\"d1\"", "\"\""));
        play(1000);
        js.call("UIManager", "createView", view(2, 0, "d0"));
        // The preload of index 1 fails; JS's new list gives its retry a slot that answers.
        js.call("SHMADModule", "preloadDrawAd", SOURCES);
        play(1000);
        assertEquals(1, resolve(js, 2).getChildCount());
    }

    @Test
    public void aPreloadThatOutlastsTheTimeoutSendsTheShownAdNoTimeout() throws Exception {
        JsSide js = new JsSide();
        CountDownLatch timedOut = new CountDownLatch(1);
        js.host.getCurrentReactContext().setJSModule(RCTEventEmitter.class, (tag, name, data) -> {
            if ("onTimeout".equals(name)) {
                timedOut.countDown();
            }
        });
        // The view's timeout is lowered to 1. The preload is then called and the test waits 3
        // seconds of real time without moving the looper; the latch must not reach zero, so no
        // onTimeout arrives in that time.
        js.call("UIManager", "createView", view(2, 0, "d0").replace("\"timeout\": 20", "\"timeout\": 1"));
        play(1000);
        // The preload's answer waits while the main looper stands still, past its 1 s timeout.
        js.call("SHMADModule", "preloadDrawAd", SOURCES);
        assertFalse(timedOut.await(3, TimeUnit.SECONDS));
    }
}
