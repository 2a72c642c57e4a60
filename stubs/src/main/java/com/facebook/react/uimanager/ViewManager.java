// Stand-in for React Native: the base of the view managers that a package registers. JS props
// reach the @ReactProp setters through updateProperties.
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public abstract class ViewManager<T extends View, C> {

    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    protected void addEventEmitters(ThemedReactContext reactContext, T view) {
    }

    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return null;
    }

    public Map<String, Integer> getCommandsMap() {
        return null;
    }

    public void receiveCommand(T root, int commandId, ReadableArray args) {
    }

    public void receiveCommand(T root, String commandId, ReadableArray args) {
    }

    public void onDropViewInstance(T view) {
    }

    public T createView(ThemedReactContext reactContext) {
        T view = createViewInstance(reactContext);
        addEventEmitters(reactContext, view);
        return view;
    }

    /**
     * Stand-in only: calls the @ReactProp setter of each prop, as the UI manager does; numbers
     * come from JS as Double.
     */
    public void updateProperties(T view, ReadableMap props) throws Exception {
        HashMap<String, Object> values = props.toHashMap();
        for (Method method : getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            if (prop == null || !props.hasKey(prop.name())) {
                continue;
            }
            Class<?> type = method.getParameterTypes()[1];
            Object value = values.get(prop.name());
            if (type == int.class) {
                value = value == null ? prop.defaultInt() : ((Number) value).intValue();
            } else if (type == float.class) {
                value = value == null ? prop.defaultFloat() : ((Number) value).floatValue();
            } else if (type == double.class) {
                value = value == null ? prop.defaultDouble() : ((Number) value).doubleValue();
            } else if (type == boolean.class) {
                value = value == null ? prop.defaultBoolean() : value;
            } else {
                value = Arguments.toReadable(value);
            }
            try {
                method.invoke(this, view, value);
            } catch (InvocationTargetException e) {
                throw (Exception) e.getCause();
            }
        }
    }
}
