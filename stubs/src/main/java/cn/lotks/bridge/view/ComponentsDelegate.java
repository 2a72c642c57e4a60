// Stand-in for the lotks ad SDK: the components (such as a video player) that the host app gives it,
// by tag.
package cn.lotks.bridge.view;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ComponentsDelegate {
    private static final ComponentsDelegate sInstance = new ComponentsDelegate();
    private final Map<String, ComponentCallback> mComponents = new ConcurrentHashMap<>();

    public interface ComponentCallback {
        <T> T newInstance(Object... objects);
    }

    public static ComponentsDelegate getInstance() {
        return sInstance;
    }

    public void putComponents(String tag, ComponentCallback callback) {
        mComponents.put(tag, callback);
    }
}
