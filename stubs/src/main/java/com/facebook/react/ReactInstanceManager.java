// Stand-in for React Native: builds the context and native modules from the packages, and plays
// the bridge by calling a module's @ReactMethod by name with JSON arguments; the UIManager module
// holds the views of the packages' view managers.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReactInstanceManager {
    private final ReactApplicationContext mReactContext;
    private final Map<String, NativeModule> mModules = new LinkedHashMap<>();

    ReactInstanceManager(Context context, List<ReactPackage> packages) {
        mReactContext = new ReactApplicationContext(context);
        List<ViewManager> viewManagers = new ArrayList<>();
        for (ReactPackage reactPackage : packages) {
            for (NativeModule module : reactPackage.createNativeModules(mReactContext)) {
                // A later module with the same name silently replaces the earlier one here, where
                // React Native rejects a duplicate name unless the module allows overriding.
                mModules.put(module.getName(), module);
            }
            viewManagers.addAll(reactPackage.createViewManagers(mReactContext));
        }
        UIManagerModule uiManager = new UIManagerModule(mReactContext, viewManagers);
        mModules.put(uiManager.getName(), uiManager);
        for (NativeModule module : mModules.values()) {
            mReactContext.addNativeModule(module);
        }
    }

    public ReactApplicationContext getCurrentReactContext() {
        return mReactContext;
    }

    public void onHostResume(Activity activity) {
        mReactContext.onHostResume(activity);
    }

    /**
     * Calls module.method with the JSON array jsonArgs; a trailing Promise parameter gets promise.
     */
    public void invoke(String moduleName, String methodName, String jsonArgs, Promise promise) throws Exception {
        NativeModule module = mModules.get(moduleName);
        if (module == null) {
            throw new IllegalArgumentException("no native module " + moduleName);
        }
        JSONArray args = jsonArgs == null || jsonArgs.trim().isEmpty() ? new JSONArray() : new JSONArray(jsonArgs);
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)) {
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[types.length];
                // Missing JSON arguments become null, false or zero here, where React Native
                // rejects a call whose argument count differs from the method's.
                for (int i = 0; i < types.length; i++) {
                    values[i] = types[i] == Promise.class ? promise : convert(args.opt(i), types[i]);
                }
                try {
                    method.invoke(module, values);
                } catch (InvocationTargetException e) {
                    throw (Exception) e.getCause();
                }
                return;
            }
        }
        throw new IllegalArgumentException("no @ReactMethod " + moduleName + "." + methodName);
    }

    private static Object convert(Object json, Class<?> type) throws JSONException {
        Object value = Arguments.fromJson(json);
        if (value == null) {
            return type == boolean.class ? Boolean.FALSE : type.isPrimitive() ? convert(0, type) : null;
        }
        if (type == int.class || type == Integer.class) {
            return ((Number) value).intValue();
        }
        return value;
    }
}
