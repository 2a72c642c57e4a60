package com.jaltetro.shihuimiao;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewRootImpl;
import android.view.WindowManagerGlobal;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Starts the main Activity and plays the JS side: calls native modules and keeps the events sent
 * to JS.
 */
public class JsSide {
    public final ActivityController<MainActivity> activity;
    public final ReactInstanceManager host;
    /**
     * Events that would reach JS, as {name, data}, in the order sent. The emitter set in the
     * constructor fills it.
     */
    private final BlockingQueue<Object[]> mEvents = new LinkedBlockingQueue<>();

    public JsSide() {
        // Frames come as app time passes; the FPS and ANR monitors post one each frame, forever.
        ShadowChoreographer.setPaused(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        showWindows();
        host = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactInstanceManager();
        // Every device event is queued here instead of going to JS. This runs after setup, so the
        // React context must exist by then, or this line throws a NullPointerException.
        host.getCurrentReactContext().setJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class,
                (name, data) -> mEvents.add(new Object[]{name, data}));
    }

    /**
     * Tells the app's windows that they are on screen, as the system does and Robolectric's window
     * manager doesn't (Fresco's image views load only in a visible window).
     */
    public static void showWindows() {
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            ((ViewRootImpl) root.getParent()).dispatchAppVisibility(true);
        }
    }

    /**
     * Invokes a native method as JS would. jsonArgs is the JSON array of arguments, or null for
     * none. Callers read the promise right after, so they rely on the method settling it before
     * invoke returns.
     */
    public PromiseImpl call(String module, String method, String jsonArgs) throws Exception {
        PromiseImpl promise = new PromiseImpl();
        host.invoke(module, method, jsonArgs, promise);
        return promise;
    }

    /**
     * The data of the next event sent to JS, skipping events of other names; meanwhile app time goes
     * on (10 ms a poll, so frames come and the main looper runs). Fails after 20 s.
     */
    public Map<String, Object> await(String name) throws InterruptedException {
        // Throws ClassCastException if the data is not a ReadableMap. Null data throws
        // NullPointerException.
        return ((ReadableMap) awaitData(name)).toHashMap();
    }

    /**
     * The same for an event whose data is no map.
     */
    public Object awaitData(String name) throws InterruptedException {
        // 200 polls of up to 100 ms bound the real wait at 20 s. Every round that misses adds 10
        // ms of app time.
        for (int i = 0; i < 200; i++) {
            Object[] event = mEvents.poll(100, TimeUnit.MILLISECONDS);
            // An event of another name is taken off the queue and dropped, so a later await cannot
            // find it.
            if (event != null && name.equals(event[0])) {
                return event[1];
            }
            // App time passes too, so frames come and lift the barriers that views put on the queue.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        throw new AssertionError("no event " + name);
    }

    /**
     * The params of the next LogReport whose message is message.
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> awaitLog(String message) throws InterruptedException {
        // Checks at most 20 LogReport events, each await allowing up to 20 s. Non-matching
        // LogReports are consumed on the way.
        for (int i = 0; i < 20; i++) {
            Map<String, Object> log = await("LogReport");
            if (message.equals(log.get("message"))) {
                return (Map<String, Object>) log.get("params");
            }
        }
        throw new AssertionError("no log " + message);
    }

    public boolean hasPendingEvent() {
        // True for any queued event, including ones no await has looked at yet.
        return !mEvents.isEmpty();
    }

    public boolean hasPendingEvent(String name) {
        // Only looks, leaving the event in the queue for a later await.
        for (Object[] event : mEvents) {
            if (name.equals(event[0])) {
                return true;
            }
        }
        return false;
    }
}
