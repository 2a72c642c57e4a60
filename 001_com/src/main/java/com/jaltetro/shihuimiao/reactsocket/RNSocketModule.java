package com.jaltetro.shihuimiao.reactsocket;

import android.app.Activity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The socket between JS and native code: JS sends events to the handlers registered here, and
 * native code posts events to JS.
 */
public class RNSocketModule extends ReactContextBaseJavaModule {

    public interface Handler {
        void handle(Activity activity, Params map, Promise promise);
    }

    /**
     * What JS sent with an event; get returns the value as the type the caller takes it for.
     */
    public static class Params extends HashMap<String, Object> {
        @SuppressWarnings("unchecked")
        public <T> T get(String key) {
            return (T) super.get(key);
        }
    }

    /**
     * Static, so handlers registered before the module exists, or before JS reloads and a new
     * module is made, stay in place.
     */
    private static final Map<String, Handler> sHandlers = new ConcurrentHashMap<>();
    /**
     * Posts to keep until JS listens for their event, as {event, data} pairs.
     */
    private static final List<Object[]> sKept = new ArrayList<>();
    /**
     * The module made last; post emits through it.
     */
    private static volatile RNSocketModule sInstance;

    /**
     * Events this module's JS listens for; a module made on reload starts empty. Guarded by the
     * lock on sKept.
     */
    private final Set<String> mListened = new HashSet<>();

    public RNSocketModule(ReactApplicationContext reactContext) {
        super(reactContext);
        sInstance = this;
    }

    @Override
    public String getName() {
        return RNSocketConstants.REACT_NATIVE_SOCKET_NAME;
    }

    /**
     * A later handler for the same event replaces the earlier one.
     */
    public static void register(String event, Handler handler) {
        sHandlers.put(event, handler);
    }

    /**
     * JS sends event with data to its handler, which settles promise; an event without a handler
     * is rejected.
     */
    @ReactMethod
    public void send(String event, ReadableMap data, Promise promise) {
        Handler handler = sHandlers.get(event);
        if (handler == null) {
            promise.reject("-1", "no handler for " + event);
            return;
        }
        Params params = new Params();
        if (data != null) {
            // toHashMap turns every JS number into a Double, so a handler must read 3 as 3.0, not
            // as an Integer.
            params.putAll(data.toHashMap());
        }
        // Null while no Activity is in front; the handler must still settle promise.
        handler.handle(getCurrentActivity(), params, promise);
    }

    /**
     * JS calls this when it starts listening for event; posts kept for it are sent then.
     */
    @ReactMethod
    public void addListener(String event) {
        // Under the same lock as post, so no kept post can be added during this loop and be
        // missed.
        synchronized (sKept) {
            mListened.add(event);
            for (Iterator<Object[]> it = sKept.iterator(); it.hasNext(); ) {
                Object[] kept = it.next();
                if (event.equals(kept[0])) {
                    it.remove();
                    // Kept posts for the event go out in the order they were made.
                    emit(event, (Map<String, ?>) kept[1]);
                }
            }
        }
    }

    public static void post(String event, Map<String, ?> data) {
        post(event, data, false);
    }

    /**
     * With keep true, the post is kept until JS listens for event; without it, a post made before
     * this module exists is dropped.
     */
    public static void post(String event, Map<String, ?> data, Boolean keep) {
        synchronized (sKept) {
            RNSocketModule module = sInstance;
            // Without keep, emitted at once whenever a module exists, even before JS listens; with
            // keep, only once JS listens, and kept until then.
            if (module != null && (!keep || module.mListened.contains(event))) {
                module.emit(event, data);
            } else if (keep) {
                sKept.add(new Object[]{event, data});
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void emit(String event, Map<String, ?> data) {
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(event, Arguments.makeNativeMap((Map<String, Object>) data));
    }
}
