// Stand-in for React Native: the native side of the JS view tree. Whoever plays JS creates views
// by tag and class name, sets their props, nests them, sends them commands and drops them; the
// root view (tag 1) is the content of the current Activity.
package com.facebook.react.uimanager;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"unchecked", "rawtypes"})
public class UIManagerModule extends ReactContextBaseJavaModule {
    public static final int ROOT_VIEW_TAG = 1;

    private final Map<String, ViewManager> mManagers = new HashMap<>();
    private final SparseArray<View> mViews = new SparseArray<>();
    private final SparseArray<ViewManager> mViewManagers = new SparseArray<>();

    public UIManagerModule(ReactApplicationContext reactContext, List<ViewManager> viewManagers) {
        super(reactContext);
        for (ViewManager manager : viewManagers) {
            mManagers.put(manager.getName(), manager);
        }
    }

    @Override
    public String getName() {
        return "UIManager";
    }

    @ReactMethod
    public void createView(int tag, String className, int rootViewTag, ReadableMap props) throws Exception {
        ViewManager manager = mManagers.get(className);
        if (manager == null) {
            throw new IllegalArgumentException("no view manager " + className);
        }
        Activity activity = getCurrentActivity();
        Context base = activity != null ? activity : getReactApplicationContext();
        View view = manager.createView(new ThemedReactContext(getReactApplicationContext(), base));
        view.setId(tag);
        mViews.put(tag, view);
        mViewManagers.put(tag, manager);
        updateView(tag, className, props);
    }

    @ReactMethod
    public void updateView(int tag, String className, ReadableMap props) throws Exception {
        if (props != null) {
            mViewManagers.get(tag).updateProperties(resolveView(tag), props);
        }
    }

    /**
     * Adds the views of childrenTags, in order, to the view of viewTag.
     */
    @ReactMethod
    public void setChildren(int viewTag, ReadableArray childrenTags) {
        for (Object childTag : childrenTags.toArrayList()) {
            View child = resolveView(((Number) childTag).intValue());
            if (viewTag == ROOT_VIEW_TAG) {
                ((ViewGroup) getCurrentActivity().findViewById(android.R.id.content)).addView(child);
            } else {
                ViewGroup parent = (ViewGroup) resolveView(viewTag);
                ((ViewGroupManager) mViewManagers.get(viewTag)).addView(parent, child, parent.getChildCount());
            }
        }
    }

    /**
     * commandId is the command's number, or its name as in the manager's commands map.
     */
    @ReactMethod
    public void dispatchViewManagerCommand(int reactTag, Object commandId, ReadableArray commandArgs) {
        ViewManager manager = mViewManagers.get(reactTag);
        View view = resolveView(reactTag);
        Map<String, Integer> commands = manager.getCommandsMap();
        if (commandId instanceof Number) {
            manager.receiveCommand(view, ((Number) commandId).intValue(), commandArgs);
        } else if (commands != null && commands.containsKey(commandId)) {
            manager.receiveCommand(view, commands.get(commandId), commandArgs);
        } else {
            manager.receiveCommand(view, (String) commandId, commandArgs);
        }
    }

    /**
     * Removes every child of the container and drops the views among them, with their children.
     */
    @ReactMethod
    public void removeSubviewsFromContainerWithID(int containerTag) {
        ViewGroup container = containerTag == ROOT_VIEW_TAG
                ? (ViewGroup) getCurrentActivity().findViewById(android.R.id.content)
                : (ViewGroup) resolveView(containerTag);
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            View child = container.getChildAt(i);
            container.removeViewAt(i);
            drop(child);
        }
    }

    public View resolveView(int tag) {
        View view = mViews.get(tag);
        if (view == null) {
            throw new IllegalArgumentException("no view with tag " + tag);
        }
        return view;
    }

    private void drop(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                drop(((ViewGroup) view).getChildAt(i));
            }
        }
        ViewManager manager = mViewManagers.get(view.getId());
        if (manager != null && mViews.get(view.getId()) == view) {
            mViews.remove(view.getId());
            mViewManagers.remove(view.getId());
            manager.onDropViewInstance(view);
        }
    }
}
