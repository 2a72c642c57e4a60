/*
 * Checks under Robolectric that PlayUtils calls its callback exactly once, when the time the
 * activity spends stopped after startCountDown adds up to the 5000 ms play time; time away before
 * the countdown starts does not count.
 */
package com.elvenor.advlib.__remote__.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayUtilsTest {

    @Test
    public void theTrialFinishesOnceWhenTheTimeAwayAddsUpToThePlayTime() {
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        List<Boolean> finished = new ArrayList<>();
        PlayUtils playUtils = new PlayUtils(new AdsObject(), 5000, finished::add);
        // This 5000 ms comes before startCountDown; the empty list after the next 3000 ms shows it
        // is not counted.
        away(page, 5000);
        playUtils.startCountDown();
        // Back too early: nothing yet; the next time away adds to it.
        away(page, 3000);
        assertEquals(Collections.emptyList(), finished);
        away(page, 2000);
        // 3000 + 2000 reaches the 5000 ms play time, so the callback fires, with false.
        assertEquals(Collections.singletonList(false), finished);
        away(page, 5000);
        assertEquals(1, finished.size());
    }

    /** The user leaves for the tried app and comes back after ms. */
    private static void away(ActivityController<Activity> page, long ms) {
        page.pause().stop();
        // idleFor advances the main looper's clock, running the messages due within ms while the
        // page is stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        page.restart().resume();
    }
}
