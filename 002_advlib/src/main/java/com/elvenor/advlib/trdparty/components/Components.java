package com.elvenor.advlib.trdparty.components;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The components (such as a video player) that the host app gives the library, by tag.
 */
public class Components {
    /**
     * One registry for the whole process, reached through getInstance.
     */
    private static final Components sInstance = new Components();
    /**
     * Puts from different threads need no lock. Putting a tag again replaces its callback, and a
     * null tag or callback throws.
     */
    private final Map<String, ComponentCallback> mComponents = new ConcurrentHashMap<>();

    public interface ComponentCallback {
        <T> T newInstance(Object... params);
    }

    public static Components getInstance() {
        return sInstance;
    }

    public void putComponents(String tag, ComponentCallback callback) {
        mComponents.put(tag, callback);
    }
}
