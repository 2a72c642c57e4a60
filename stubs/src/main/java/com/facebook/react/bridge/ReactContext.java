// Stand-in for React Native: the context that native modules share, with the current Activity
// the JS modules that the JS side has put in and the native modules that the host built.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReactContext extends ContextWrapper {
    private final Map<Class<?>, JavaScriptModule> mJSModules = new ConcurrentHashMap<>();
    private final Map<Class<?>, NativeModule> mNativeModules = new ConcurrentHashMap<>();
    private volatile Activity mCurrentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    /**
     * While no JS side has put the module in, calls to it are dropped.
     */
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        // React Native throws IllegalStateException before its JS instance exists.
        JavaScriptModule module = mJSModules.get(jsInterface);
        return jsInterface.cast(module != null ? module : Proxy.newProxyInstance(
                jsInterface.getClassLoader(), new Class<?>[]{jsInterface}, (proxy, method, args) -> null));
    }

    /**
     * Stand-in only: the JS side hands in its implementation of a JS module.
     */
    public <T extends JavaScriptModule> void setJSModule(Class<T> jsInterface, T module) {
        mJSModules.put(jsInterface, module);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
        return moduleInterface.cast(mNativeModules.get(moduleInterface));
    }

    /**
     * Stand-in only: the host registers each native module that it builds.
     */
    public void addNativeModule(NativeModule module) {
        mNativeModules.put(module.getClass(), module);
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
    }
}
