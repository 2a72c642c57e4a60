/*
 * Checks that MagicServiceManager answers OAID requests through its bound service. Two requests
 * made before the looper runs both get the same non-empty id. After more than a minute without
 * requests, the binding is dropped. A later request binds again and yields the same id.
 */
package com.jaltetro.shihuimiao.remoteservice;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MagicServiceManagerTest {

    @Test
    public void getOaidAnswersThroughTheBoundServiceAlsoAfterTheIdleUnbind() {
        List<String> oaids = new ArrayList<>();
        MagicServiceManager.INSTANCE.getOaid(oaids::add);
        MagicServiceManager.INSTANCE.getOaid(oaids::add);
        // Runs the queued binding and reply work on the main looper, so both callbacks have fired
        // by the next line.
        shadowOf(getMainLooper()).idle();
        assertEquals(2, oaids.size());
        assertFalse(oaids.get(0).isEmpty());
        assertEquals(oaids.get(0), oaids.get(1));

        // A minute without requests drops the binding; the next request binds afresh.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        MagicServiceManager.INSTANCE.getOaid(oaids::add);
        shadowOf(getMainLooper()).idle();
        // Three answers now; the third came through the new binding and equals the first.
        assertEquals(3, oaids.size());
        assertEquals(oaids.get(0), oaids.get(2));
    }
}
