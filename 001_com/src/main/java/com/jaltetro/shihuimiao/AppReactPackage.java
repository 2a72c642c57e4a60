package com.jaltetro.shihuimiao;

import com.brinotia.admodule.RNADModule;
import com.brinotia.admodule.drawvideo.NativeDrawAdViewManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.jaltetro.shihuimiao.reactsocket.RNSocketModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The app's native modules and views.
 */
public class AppReactPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(new RNSocketModule(reactContext), new RNADModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.<ViewManager>singletonList(new NativeDrawAdViewManager());
    }
}
