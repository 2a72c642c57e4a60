/*
 * Calls SHMADModule's preloadAd, showAd and cache methods as JS does, then reads sendAdEvent
 * events and promise results. Ad loads and plays run on the paused main looper, so the tests
 * advance it with play or playUntil between calls. ADManager, CPCManager.adSocketData and
 * AppCacheManager are process-wide, so each test preloads what it shows. args, play, playUntil and
 * nextAd are public static because NativeDrawAdViewTest reuses them.
 */
package com.brinotia.admodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;

import com.brinotia.admodule.installplay.CPCManager;
import com.brinotia.admodule.utils.AppCacheManager;
import com.elvenor.advlib.ui.front.InciteADActivity;
import com.facebook.react.bridge.PromiseImpl;
import com.jaltetro.shihuimiao.JsSide;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stub.ads.AdService;

/**
 * The ad module as JS reaches it: SHMADModule of the app's package, with the ad SDK stand-ins
 * behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class RNADModuleTest {
    private static final String M = "SHMADModule";
    /**
     * The same CPC_VIDEO text serves as content for p2 in both preload and show, and as contentID
     * in removeExpireRewardAd, so all three refer to one cached ad.
     */
    private static final String CPC_VIDEO = "{\"adslotID\":\"cpc-1\",\"desc\":{\"task\":\"watch\"}}";

    /** [type, {key: value, ...}] */
    public static String args(int type, Object... keysAndValues) throws Exception {
        // Values are read as key/value pairs, and each key is cast to String. An odd count of
        // values throws ArrayIndexOutOfBoundsException on the last key. For example, args(2,
        // "platform", 6) gives [2,{"platform":6}].
        JSONObject data = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return new JSONArray().put(type).put(data).toString();
    }

    public static void play(long ms) {
        // idleFor moves the paused main looper's clock forward by ms and runs every task due
        // within that time; delayed ad callbacks run only here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets up to 15 s of app time pass until done. */
    public static void playUntil(java.util.function.BooleanSupplier done) {
        // 150 steps of 100 ms make up the 15 seconds. The loop stops early once done holds but
        // returns without failing when time runs out, so callers assert afterwards.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            play(100);
        }
    }

    /** The type of the next sendAdEvent. */
    public static Object nextAd(JsSide js) throws InterruptedException {
        // Blocks until JS receives the next sendAdEvent and returns its type field, such as
        // "onLoad" or "onClose".
        return js.await("sendAdEvent").get("type");
    }

    /** Taps the button with tag in the ad playing over the Activity. */
    static void tap(String tag) {
        // Takes the latest dialog Robolectric has seen, on the assumption that the ad plays in it.
        // Without a dialog or a view with that tag, this throws a NullPointerException.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(tag).performClick();
    }

    /** The views of the Activity that show text. */
    private static ArrayList<View> views(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<>();
        // The search covers the whole decor view, so matching views at any depth of the layout are
        // counted.
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return views;
    }

    private static PromiseImpl preloadCpcVideo(JsSide js) throws Exception {
        // Asks for ad type 2 on platform 6 with a 5000 timeout. play(100) lets the load callback
        // run, so the promise has already settled when it is returned.
        PromiseImpl preload = js.call(M, "preloadAd", args(2, "platform", 6, "position", "p2",
                "content", CPC_VIDEO, "transactionID", "tx-2", "timeout", 5000));
        play(100);
        return preload;
    }

    private static PromiseImpl showCpcVideo(JsSide js) throws Exception {
        // Uses the same position, content and transactionID as the preload, so the show refers to
        // the ad that was cached.
        return js.call(M, "showAd", args(2, "platform", 6, "position", "p2", "content", CPC_VIDEO, "transactionID", "tx-2"));
    }

    @Test
    public void aRewardVideoWatchedToItsEndResolvesItsTransaction() throws Exception {
        JsSide js = new JsSide();
        // The preload resolves with a null code. The show sends onLoad at once and, after
        // AdService.PLAY_MS of looper time, resolves with its transaction id "tx-2", followed by
        // an onClose event.
        PromiseImpl preload = preloadCpcVideo(js);
        assertTrue(preload.settled);
        assertNull(preload.code);

        PromiseImpl show = showCpcVideo(js);
        assertEquals("onLoad", nextAd(js));
        play(AdService.PLAY_MS);
        assertEquals("tx-2", show.value);
        assertEquals("onClose", nextAd(js));
    }

    @Test
    public void rewardVideoErrorsRejectWithTheAppsCodes() throws Exception {
        JsSide js = new JsSide();
        // Without a platform, preloadAd rejects at once with the config code, before any play.
        // With platform 1 and empty content, it rejects after the load step with the other code
        // and the message AdService.NO_SLOT + "_empty slot id".
        PromiseImpl noPlatform = js.call(M, "preloadAd", args(2, "position", "p2", "content", "x"));
        assertEquals(ADCodeErrorUtils.SHM_CONFIG_CODE_ERROR, noPlatform.code);

        PromiseImpl noSlot = js.call(M, "preloadAd", args(2, "platform", 1, "position", "p2", "content", "", "timeout", 5000));
        play(100);
        assertEquals(ADCodeErrorUtils.SHM_OTHER_CODE_ERROR, noSlot.code);
        assertEquals(AdService.NO_SLOT + "_empty slot id", noSlot.message);

        // The failed preload above cached nothing, so showing p2 rejects with the other code.
        PromiseImpl nothingCached = showCpcVideo(js);
        assertEquals(ADCodeErrorUtils.SHM_OTHER_CODE_ERROR, nothingCached.code);

        preloadCpcVideo(js);
        PromiseImpl skipped = showCpcVideo(js);
        // Tapping skip before the video ends rejects the show with SHM_REWARD_AD_NOT_COMPLETED.
        tap("skip");
        assertEquals(ADCodeErrorUtils.SHM_REWARD_AD_NOT_COMPLETED, skipped.code);
    }

    @Test
    public void goingHomeAfterARewardVideoClosedUnwatchedRejectsItsShow() throws Exception {
        JsSide js = new JsSide();
        preloadCpcVideo(js);
        PromiseImpl show = showCpcVideo(js);
        // Closing sends onLoad and then onClose but leaves the show pending. Only
        // goHomeRewardvideoError then rejects it, with SHM_REWARD_AD_QUIT_APP.
        tap("close");
        assertEquals("onLoad", nextAd(js));
        assertEquals("onClose", nextAd(js));
        assertFalse(show.settled);

        ADManager.getInstance().goHomeRewardvideoError();
        assertEquals(ADCodeErrorUtils.SHM_REWARD_AD_QUIT_APP, show.code);
    }

    @Test
    public void anExpiredRewardVideoThatJsRemovesCanNotBeShown() throws Exception {
        JsSide js = new JsSide();
        preloadCpcVideo(js);
        // The argument has the shape [{"source": [{"position", "contentID"}]}]. After removal,
        // showing the same ad rejects with that fixed message text.
        js.call(M, "removeExpireRewardAd", new JSONArray().put(new JSONObject().put("source",
                new JSONArray().put(new JSONObject().put("position", "p2").put("contentID", CPC_VIDEO)))).toString());
        assertEquals("本地广告数据丢失", showCpcVideo(js).message);
    }

    @Test
    public void aPreloadedFullScreenVideoIsShownAndItsCloseResolvesTheShow() throws Exception {
        JsSide js = new JsSide();
        // Type 6 on platform 1: the preload settles and sends onLoad. The show sends a second
        // onLoad and stays pending until AdService.PLAY_MS has played, and then it sends onClose
        // and resolves with "tx-6".
        PromiseImpl preload = js.call(M, "preloadAd", args(6, "platform", 1, "position", "p6", "content", "tt-full",
                "transactionID", "tx-6", "timeout", 5));
        play(100);
        assertTrue(preload.settled);
        assertEquals("onLoad", nextAd(js));

        PromiseImpl show = js.call(M, "showAd", args(6, "platform", 1, "position", "p6", "content", "tt-full", "transactionID", "tx-6"));
        assertEquals("onLoad", nextAd(js));
        assertFalse(show.settled);
        play(AdService.PLAY_MS);
        assertEquals("onClose", nextAd(js));
        assertEquals("tx-6", show.value);
    }

    @Test
    public void aFullScreenVideoShownWhileItLoadsPlaysOnceLoadedAndItsCloseResolvesTheShow() throws Exception {
        JsSide js = new JsSide();
        PromiseImpl preload = js.call(M, "preloadAd", args(6, "platform", 1, "position", "p6", "content", "tt-full",
                "transactionID", "tx-6", "timeout", 5));
        // The show is called before any play, while the preload is still loading. The first onLoad
        // comes with the preload settled, and the second marks the show, which then waits for the
        // play as before.
        PromiseImpl show = js.call(M, "showAd", args(6, "platform", 1, "position", "p6", "content", "tt-full", "transactionID", "tx-6"));
        assertEquals("onLoad", nextAd(js));
        assertTrue(preload.settled);
        assertEquals("onLoad", nextAd(js));
        assertFalse(show.settled);
        play(AdService.PLAY_MS);
        assertEquals("onClose", nextAd(js));
        assertEquals("tx-6", show.value);
    }

    @Test
    public void twoQuickShowsOfAFullScreenVideoPlayItOnceAndTheSecondWaitsForTheNextLoad() throws Exception {
        JsSide js = new JsSide();
        String full = args(6, "platform", 1, "position", "p6", "content", "tt-full", "transactionID", "tx-6", "timeout", 5);
        js.call(M, "preloadAd", full);
        assertEquals("onLoad", nextAd(js));
        // JS calls native methods on its own thread, so both calls come before the UI thread shows.
        PromiseImpl[] shows = new PromiseImpl[2];
        Thread jsThread = new Thread(() -> {
            try {
                shows[0] = js.call(M, "showAd", full);
                shows[1] = js.call(M, "showAd", full);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        jsThread.start();
        jsThread.join();
        assertEquals("onLoad", nextAd(js));
        play(AdService.PLAY_MS);
        assertEquals("onClose", nextAd(js));
        assertEquals("tx-6", shows[0].value);
        assertFalse(shows[1].settled);

        js.call(M, "preloadAd", full);
        assertEquals("onLoad", nextAd(js));
        assertEquals("onLoad", nextAd(js));
        play(AdService.PLAY_MS);
        assertEquals("onClose", nextAd(js));
        assertEquals("tx-6", shows[1].value);
    }

    @Test
    public void aFullScreenVideoShownAfterAnotherWasPreloadedResolvesOnItsOwnClose() throws Exception {
        JsSide js = new JsSide();
        // Two fullscreen ads are preloaded at p6 and p7. Showing p6 resolves with "tx-6", not with
        // the "tx-7" of the ad preloaded last.
        js.call(M, "preloadAd", args(6, "platform", 1, "position", "p6", "content", "tt-full", "transactionID", "tx-6", "timeout", 5));
        js.call(M, "preloadAd", args(6, "platform", 1, "position", "p7", "content", "tt-full-7", "transactionID", "tx-7", "timeout", 5));
        play(100);
        PromiseImpl show = js.call(M, "showAd", args(6, "platform", 1, "position", "p6", "content", "tt-full", "transactionID", "tx-6"));
        play(AdService.PLAY_MS);
        assertEquals("tx-6", show.value);
    }

    @Test
    public void anInterstitialLoadsShowsAndResolvesOnItsClose() throws Exception {
        JsSide js = new JsSide();
        // An interstitial of type 3 needs no preload; showAd loads it with the given width and
        // height. It resolves only within playUntil, after its onLoad, and an empty content
        // rejects with the other code.
        PromiseImpl show = js.call(M, "showAd", args(3, "platform", 1, "position", "p3", "content", "tt-inter",
                "width", 300, "height", 200));
        play(100);
        assertEquals("onLoad", nextAd(js));
        assertFalse(show.settled);
        playUntil(() -> show.settled);
        assertTrue(show.settled);
        assertEquals("onClose", nextAd(js));

        PromiseImpl noSlot = js.call(M, "showAd", args(3, "platform", 1, "position", "p3", "content", ""));
        play(100);
        assertEquals(ADCodeErrorUtils.SHM_OTHER_CODE_ERROR, noSlot.code);
    }

    @Test
    public void anInstallPlayAdsTrialOnTheIncitePageReachesJs() throws Exception {
        JsSide js = new JsSide();
        // The ad's app is installed, with its launcher activity.
        ComponentName tried = new ComponentName("com.example.tryapp", "com.example.tryapp.Main");
        // Registering the app's activity with a MAIN/LAUNCHER filter lets the package manager
        // resolve its launch intent, which is the activity the page starts when the offer is
        // tapped.
        ShadowPackageManager pm = shadowOf(js.activity.get().getPackageManager());
        pm.addActivityIfNotPresent(tried);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(tried, launcher);
        // Nothing preloaded in this process yet.
        CPCManager.adSocketData = null;
        assertEquals(ADCodeErrorUtils.SHM_OTHER_CODE_ERROR, js.call(M, "showAd", args(8, "platform", 6)).code);

        js.call(M, "preloadAd", args(8, "platform", 6, "position", "p8", "transactionID", "tx-8",
                "content", "{\"adslotId\":\"cpc-task\",\"packageName\":\"com.example.tryapp\",\"appName\":\"Try\"}"));
        // The show resolves at once with the preloaded transaction "tx-8" and starts
        // InciteADActivity. The test builds that page itself from the started intent, because
        // Robolectric only records started activities.
        PromiseImpl show = js.call(M, "showAd", args(8, "platform", 6));
        assertEquals("tx-8", show.value);
        Intent started = shadowOf(js.activity.get()).getNextStartedActivity();
        assertEquals(InciteADActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<InciteADActivity> page = Robolectric.buildActivity(InciteADActivity.class, started).setup();
        // The page shows the ad's app; the user taps the offer, tries the app and comes back.
        assertEquals(1, views(page.get(), "Try").size());
        // Clicks the first view whose text matches the offer label; its click must start the tried
        // app's launcher activity.
        views(page.get(), "安装试玩").get(0).performClick();
        assertEquals(tried, shadowOf(page.get()).getNextStartedActivity().getComponent());
        // The page is stopped for InciteADActivity.PLAY_TIME of looper time and then resumed.
        // After that, it sends QTTCPCTaskComplete with the preloaded position and transaction and
        // finishes.
        page.pause().stop();
        play(InciteADActivity.PLAY_TIME);
        page.restart().resume();

        Map<String, Object> done = js.await("QTTCPCTaskComplete");
        assertEquals("p8", done.get("adPosition"));
        assertEquals("tx-8", done.get("transactionID"));
        assertTrue(page.get().isFinishing());
    }

    @Test
    public void theXianwanOfferWallResolvesOnceOpened() throws Exception {
        JsSide js = new JsSide();
        // Type 8 on platform 7 with a userID resolves with an empty string.
        assertEquals("", js.call(M, "showAd", args(8, "platform", 7, "userID", "u1")).value);
    }

    @Test
    public void theSplashListThatJsSavesIsCachedUntilAnEmptyOneClearsIt() throws Exception {
        JsSide js = new JsSide();
        List<Object> splash = Collections.<Object>singletonList(Collections.singletonMap("content", "s1"));
        // The list is wrapped in an outer array as the method's single argument. A non-empty list
        // is stored under KEY_AD, and an empty one removes it, so getData returns null.
        js.call(M, "saveSplashAd", new JSONArray().put(new JSONArray(splash)).toString());
        assertEquals(splash, AppCacheManager.getData("KEY_AD"));

        js.call(M, "saveSplashAd", "[[]]");
        assertNull(AppCacheManager.getData("KEY_AD"));
    }
}
