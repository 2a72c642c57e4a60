/*
 * Supplies the native modules and view managers that React Native creates for the app.
 * MainApplication's ReactNativeHost returns it as its only package. Each call builds new
 * instances.
 */
package com.jaltetro.shihuimiao;

import com.brinotia.admodule.RNADModule;
import com.brinotia.admodule.drawvideo.NativeDrawAdViewManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.jaltetro.shihuimiao.location.SHMLocationModule;
import com.jaltetro.shihuimiao.reactsocket.RNSocketModule;
import com.jaltetro.shihuimiao.requestpermission.PermissionModule;
import com.jaltetro.shihuimiao.widget.WidgetModule;
import com.jaltetro.shmlist.SHMListManager;
import com.reactnativecommunity.webview.SHMWebViewManager;

import java.util.Arrays;
import java.util.List;

/**
 * The app's native modules and views.
 */
public class AppReactPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Every module gets the same application context. Building RNSocketModule also makes it
        // the instance that RNSocketModule.post emits through, since its constructor stores itself
        // statically.
        return Arrays.<NativeModule>asList(new RNSocketModule(reactContext), new PermissionModule(reactContext),
                new SHMLocationModule(reactContext), new WidgetModule(reactContext), new RNADModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // HeaderManager and FooterManager are nested in SHMListManager but are registered as
        // separate view managers.
        return Arrays.<ViewManager>asList(new SHMListManager(), new SHMListManager.HeaderManager(), new SHMListManager.FooterManager(),
                new SHMWebViewManager(), new NativeDrawAdViewManager());
    }
}
