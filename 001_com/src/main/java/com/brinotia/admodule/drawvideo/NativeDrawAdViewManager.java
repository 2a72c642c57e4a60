/*
 * Exposes DrawAdView to React Native as "NativeDrawAdView". The index and source props each set a
 * flag. Only when both have arrived since the last load does realLoad pass the view and adIndex to
 * the NativeDrawAdUtil singleton, and then it clears both flags. It exports the seven direct
 * events that DrawAdView emits. The reload command reloads NativeDrawAdUtil.loadedIndex.
 */
package com.brinotia.admodule.drawvideo;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class NativeDrawAdViewManager extends ViewGroupManager<DrawAdView> {

    public static final String TAG = "NativeDrawAdView";
    public static final int COMMAND_RELOAD = 0;

    /**
     * These flags are kept per manager, not per view, so every view this manager serves shares
     * them.
     */
    private boolean indexCalled = false;
    private boolean sourceCalled = false;

    public static int adIndex = 0;

    @Nonnull
    @Override
    public String getName() {
        return TAG;
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        Map<String, Object> export = super.getExportedCustomDirectEventTypeConstants();
        if (export == null) {
            // If Super is null, initialize with a new map.
            export = MapBuilder.newHashMap();
        }
        // Each key must equal the event name DrawAdView passes to receiveEvent.
        export.put("onLoad", MapBuilder.of("registrationName", "onLoad"));
        export.put("onEnd", MapBuilder.of("registrationName", "onEnd"));
        export.put("onProgressData", MapBuilder.of("registrationName", "onProgressData"));
        export.put("onStateChange", MapBuilder.of("registrationName", "onStateChange"));
        export.put("onError", MapBuilder.of("registrationName", "onError"));
        export.put("onTimeout", MapBuilder.of("registrationName", "onTimeout"));
        export.put("onAdClick", MapBuilder.of("registrationName", "onAdClick"));
        return export;
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.of("reload", COMMAND_RELOAD);
    }

    @Nonnull
    @Override
    public DrawAdView createViewInstance(@Nonnull ThemedReactContext themedReactContext) {
        return new DrawAdView(themedReactContext);
    }

    @ReactProp(name = "index")
    public void setIndex(DrawAdView drawAdView, @Nullable int index) {
        indexCalled = true;
        adIndex = index;
        realLoad(drawAdView);
    }

    @ReactProp(name = "source")
    public void setSource(DrawAdView drawAdView, @Nullable ReadableMap source) {
        // An uncached normal load in realLoad uses the ad id and size from this prop, because that
        // load does not read adSourceList.
        NativeDrawAdUtil.getInstance().setPreloadData(source.toHashMap());
        sourceCalled = true;
        realLoad(drawAdView);
    }

    @ReactProp(name = "timeout")
    public void setTimeout(DrawAdView drawAdView, @Nullable int timeout) {
        NativeDrawAdUtil.getInstance().setTimeout(timeout);
        String log = "timeout" + timeout;
    }

    @Override
    public void receiveCommand(DrawAdView root, int commandId, @Nullable ReadableArray args) {
        if (commandId == COMMAND_RELOAD) {
            // The root view is not used. A reload takes loadedIndex's source, and on render
            // success it replaces the shown child.
            NativeDrawAdUtil.getInstance().loadAd(true, false, NativeDrawAdUtil.loadedIndex);
        }
    }

    /**
     * Whichever prop arrives second triggers the load. If only index changes afterwards, nothing
     * loads until source is set again.
     */
    public void realLoad(DrawAdView drawAdView) {
        if (sourceCalled && indexCalled) {
            NativeDrawAdUtil.getInstance().realLoad(drawAdView, adIndex);
            sourceCalled = false;
            indexCalled = false;
        }
    }


}
