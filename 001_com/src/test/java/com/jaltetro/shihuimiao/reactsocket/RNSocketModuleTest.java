/*
 * Exercises RNSocketModule from both ends. When JS calls SHOPReactNativeSocket.send, the call
 * reaches the handler registered under that name, along with the current Activity and the promise.
 * Native posts reach JS as device events. A post marked as kept waits until JS adds a listener for
 * its name, and it is delivered once.
 */
package com.jaltetro.shihuimiao.reactsocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.common.MapBuilder;
import com.jaltetro.shihuimiao.JsSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;


@RunWith(RobolectricTestRunner.class)
public class RNSocketModuleTest {

    @Test
    public void whatJsSendsReachesTheRegisteredHandlerAndItsPromise() throws Exception {
        JsSide js = new JsSide();
        // A one-slot array lets the lambda record the Activity it was handed.
        Object[] seen = new Object[1];
        RNSocketModule.register("Echo", (activity, map, promise) -> {
            seen[0] = activity;
            // JSON numbers arrive as Double, so 21 comes back doubled as 42.0.
            Double n = map.get("n");
            promise.resolve(MapBuilder.of("twice", n * 2));
        });

        PromiseImpl promise = js.call("SHOPReactNativeSocket", "send", "[\"Echo\", {\"n\": 21}]");

        assertSame(js.activity.get(), seen[0]);
        assertEquals(42.0, ((Map<?, ?>) promise.value).get("twice"));
        PromiseImpl unknown = js.call("SHOPReactNativeSocket", "send", "[\"NoSuchEvent\", {}]");
        // A name with no registered handler rejects the promise with code "-1".
        assertEquals("-1", unknown.code);
    }

    @Test
    public void postsReachJsAndAKeptOneWaitsUntilJsListens() throws Exception {
        JsSide js = new JsSide();
        RNSocketModule.post("Plain", MapBuilder.of("a", 1));
        assertEquals(1.0, js.await("Plain").get("a"));

        // An event that start-up does not post (it keeps its DeviceId posts too).
        RNSocketModule.post("KeptId", MapBuilder.of("android_id", "x1"), Boolean.TRUE);
        // While nothing listens, the kept post is held back rather than emitted.
        assertFalse(js.hasPendingEvent());
        js.call("SHOPReactNativeSocket", "addListener", "[\"KeptId\"]");
        assertEquals("x1", js.await("KeptId").get("android_id"));

        js.call("SHOPReactNativeSocket", "addListener", "[\"KeptId\"]");
        // A second addListener finds the held event already delivered, so nothing new is sent.
        assertFalse(js.hasPendingEvent());
    }
}
