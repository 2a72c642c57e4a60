/*
 * Bridges React Native to SHMList. Each prop setter passes one JS value to the view, and
 * receiveCommand turns the ids from getCommandsMap back into view calls. The exported event map
 * lets JS register for every SHMList.Events value under its string name. Children are not added as
 * ordinary views: addView routes them to the list's header or footer slot. The two nested managers
 * create those header and footer containers, and onDropViewInstance calls destroy when React
 * discards the list.
 */
package com.jaltetro.shmlist;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.jaltetro.shmlist.section.SHMListFooter;
import com.jaltetro.shmlist.section.SHMListHeader;

import java.util.Map;

/**
 * SHMList for JS: its setters as props, its actions as commands (numbered from 1 in this order),
 * its events as direct events; a SHMListHeader or SHMListFooter child becomes its header or footer.
 */
public class SHMListManager extends ViewGroupManager<SHMList> {
    /**
     * The position in this array fixes each command's id (index plus one), so "scrollToIndex" is
     * 2. The cases in receiveCommand must keep this order, and inserting or moving a name shifts
     * every later id.
     */
    private static final String[] COMMANDS = {"replayVideo", "scrollToIndex", "scrollToOffset", "forceSyncHeader", "updateItems"};

    @Override
    public String getName() {
        // JS finds this native component by this name.
        return "SHMList";
    }

    @Override
    protected SHMList createViewInstance(ThemedReactContext reactContext) {
        return new SHMList(reactContext);
    }

    @ReactProp(name = "headerFoldHeight")
    public void setHeaderFoldHeight(SHMList view, double headerFoldHeight) {
        view.setHeaderFoldHeight(headerFoldHeight);
    }

    @ReactProp(name = "headerAnimationUp")
    public void setHeaderAnimationUp(SHMList view, boolean headerAnimationUp) {
        view.setHeaderAnimationUp(headerAnimationUp);
    }

    @ReactProp(name = "toolbarTop")
    public void setToolbarTop(SHMList view, double toolbarTop) {
        view.setToolbarTop(toolbarTop);
    }

    /**
     * React passes the default true when JS leaves the prop out or removes it, so refresh stays on
     * unless JS turns it off.
     */
    @ReactProp(name = "refreshEnabled", defaultBoolean = true)
    public void setRefreshEnabled(SHMList view, boolean refreshEnabled) {
        view.setRefreshEnabled(refreshEnabled);
    }

    /**
     * When the prop is absent or removed, React passes 2, so the list falls back to two columns.
     */
    @ReactProp(name = "columnCount", defaultInt = 2)
    public void setColumnCount(SHMList view, int columnCount) {
        view.setColumnCount(columnCount);
    }

    @ReactProp(name = "refreshing")
    public void setRefreshing(SHMList view, boolean refreshing) {
        view.setRefreshing(refreshing);
    }

    @ReactProp(name = "fullListLoaded")
    public void setFullListLoaded(SHMList view, boolean fullListLoaded) {
        view.setFullListLoaded(fullListLoaded);
    }

    @ReactProp(name = "footerTitle")
    public void setFooterTitle(SHMList view, String footerTitle) {
        view.setFooterTitle(footerTitle);
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        Map<String, Integer> commands = MapBuilder.newHashMap();
        for (int i = 0; i < COMMANDS.length; i++) {
            commands.put(COMMANDS[i], i + 1);
        }
        return commands;
    }

    @Override
    public void receiveCommand(SHMList view, int commandId, ReadableArray args) {
        // args is read by position: commands 2 and 3 take a map at index 0, and command 5 takes
        // two ints and then an array. An id that is not listed does nothing.
        switch (commandId) {
            case 1:
                view.replayVideo();
                break;
            case 2:
                view.scrollToIndex(args.getMap(0));
                break;
            case 3:
                view.scrollToOffset(args.getMap(0));
                break;
            case 4:
                view.forceSyncHeader();
                break;
            case 5:
                view.updateItems(args.getInt(0), args.getInt(1), args.getArray(2));
                break;
            default:
                break;
        }
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Each event's registration name is its own toString, so the JS handler prop has the same
        // name as the event. Direct events go only to this view and do not bubble.
        Map<String, Object> events = MapBuilder.newHashMap();
        for (SHMList.Events event : SHMList.Events.values()) {
            events.put(event.toString(), MapBuilder.of("registrationName", event.toString()));
        }
        return events;
    }

    /**
     * Overrides the default child handling: a header or footer child goes to the list through
     * setHeader or setFooter, any other child is not added, and index is unused.
     */
    @Override
    public void addView(SHMList parent, View child, int index) {
        if (child instanceof SHMListHeader) {
            parent.setHeader((SHMListHeader) child);
        } else if (child instanceof SHMListFooter) {
            parent.setFooter((SHMListFooter) child);
        }
    }

    @Override
    public void onDropViewInstance(SHMList view) {
        // React calls this when it discards the view, so SHMList gets its destroy call before the
        // instance is let go.
        view.destroy();
    }

    /**
     * The JS views of the list's header.
     */
    public static class HeaderManager extends ViewGroupManager<SHMListHeader> {
        @Override
        public String getName() {
            // JS renders the header under this name, and the parent manager's addView then hands
            // the created container to SHMList.setHeader.
            return "SHMListHeader";
        }

        @Override
        protected SHMListHeader createViewInstance(ThemedReactContext reactContext) {
            return new SHMListHeader(reactContext);
        }
    }

    /**
     * The JS views of the list's footer.
     */
    public static class FooterManager extends ViewGroupManager<SHMListFooter> {
        @Override
        public String getName() {
            // JS renders the footer under this name, and the parent manager's addView then hands
            // the created container to SHMList.setFooter.
            return "SHMListFooter";
        }

        @Override
        protected SHMListFooter createViewInstance(ThemedReactContext reactContext) {
            return new SHMListFooter(reactContext);
        }
    }
}
