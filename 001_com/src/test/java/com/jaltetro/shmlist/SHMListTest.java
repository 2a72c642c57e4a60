/*
 * Builds SHMList through UIManager calls as JS would: view tag 10 is created and attached under
 * root tag 1. The list is then driven with view manager commands, prop updates and touch drags.
 * The events the list sends to JS are recorded in order, because setUp replaces the
 * RCTEventEmitter module with a recorder. Helpers read the last event of a given name or count
 * events by name. Every ui() call advances the main looper 200 ms, so layout and posted work
 * settle before asserts. The tests cover splicing items, column layout, refresh and load more,
 * scroll events, taps, scroll commands, video playback and header folding.
 */
package com.jaltetro.shmlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.jaltetro.shihuimiao.JsSide;
import com.jaltetro.shmlist.recyclerview.SHMRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SHMList as JS drives it: through the UIManager and the registered SHMListManager, in MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SHMListTest {
    private JsSide js;
    /**
     * Each entry holds the view tag, the event name, and the data as a map, or null when the list
     * sent no data.
     */
    private final List<Object[]> events = new ArrayList<>();
    private SHMList list;
    private SHMRecyclerView rcv;

    @Before
    public void setUp() throws Exception {
        js = new JsSide();
        // This replaces the emitter after JsSide's setup, so view events land in this list and not
        // in JsSide's queue.
        js.host.getCurrentReactContext().setJSModule(RCTEventEmitter.class,
                (tag, name, data) -> events.add(new Object[]{tag, name, data == null ? null : data.toHashMap()}));
    }

    private void create(String props) throws Exception {
        // The createView arguments are tag 10, the class name, root tag 1 and the props;
        // setChildren then attaches tag 10 under root 1.
        ui("createView", "[10, \"SHMList\", 1, " + props + "]");
        ui("setChildren", "[1, [10]]");
        // resolveView gives the native view for tag 10; rcv is the recycler found inside it by id.
        list = (SHMList) js.host.getCurrentReactContext().getNativeModule(UIManagerModule.class).resolveView(10);
        rcv = list.findViewById(R.id.rcv);
    }

    private void ui(String method, String args) throws Exception {
        js.call("UIManager", method, args);
        // The 200 ms of app time lets the queued UI operations, layout and posted callbacks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private void command(String name, String args) throws Exception {
        // Every command targets tag 10, with its name and a JSON argument array.
        ui("dispatchViewManagerCommand", "[10, \"" + name + "\", " + args + "]");
    }

    /**
     * JSON of count items titled from first on; with image, each has a picture and is tall.
     */
    private static String items(int first, int count, boolean image) {
        // For example, items(4, 2, false) gives [{"title":"t4"},{"title":"t5"}].
        StringBuilder json = new StringBuilder("[");
        for (int i = first; i < first + count; i++) {
            // A comma is written before every item except the first.
            json.append(i > first ? "," : "").append("{\"title\":\"t").append(i).append('"')
                    .append(image ? ",\"image\":\"http://localhost/i.png\"" : "").append('}');
        }
        return json.append(']').toString();
    }

    /**
     * The titles that the list's item cells show, in order.
     */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rcv.getCount(); i++) {
            // Reads the cell bound at position i; its title TextView is child 2 of the cell.
            ViewGroup cell = (ViewGroup) rcv.findViewHolderForAdapterPosition(i).itemView;
            titles.add(((TextView) cell.getChildAt(2)).getText().toString());
        }
        return titles;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> last(String name) {
        // Scans from the end so the newest event wins. An event sent without data gives an empty
        // map, so callers can tell it apart from an event that never came (null).
        for (int i = events.size() - 1; i >= 0; i--) {
            if (name.equals(events.get(i)[1])) {
                return events.get(i)[2] == null ? new HashMap<>() : (Map<String, Object>) events.get(i)[2];
            }
        }
        return null;
    }

    private int count(String name) {
        int n = 0;
        for (Object[] event : events) {
            n += name.equals(event[1]) ? 1 : 0;
        }
        return n;
    }

    @SuppressWarnings("unchecked")
    private static double offsetY(Map<String, Object> event) {
        // contentOffset.y arrives as a Double, since numbers in the event map are doubles.
        return (Double) ((Map<String, Object>) event.get("contentOffset")).get("y");
    }

    /**
     * A finger on the list moves from fromY to toY in slow steps and lifts.
     */
    private void drag(float fromY, float toY) {
        // Ten moves, each a tenth of the distance and one second apart in event time; drag(100,
        // 400) moves 30 px a step. The looper then runs 200 ms so posted scroll and refresh work
        // finishes.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 1000, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 11000, MotionEvent.ACTION_UP, 100, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void theViewIsMadeWithItsPartsAndDroppedWithItsListeners() throws Exception {
        create("{}");
        assertNotNull(list.getParent());
        assertTrue(list.findViewById(R.id.refresh) instanceof SmartRefreshLayout);
        command("updateItems", "[0, 0, " + items(0, 3, false) + "]");
        // Three items give viewable indices 0, 1 and 2, as doubles.
        assertEquals(List.of(0.0, 1.0, 2.0), last("onViewableItemsChanged").get("viewableItems"));

        // Removing the children of root 1 drops the list, and a tap afterwards no longer reaches
        // JS.
        ui("removeSubviewsFromContainerWithID", "[1]");
        rcv.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(0, count("onClickButton"));
    }

    @Test
    public void updateItemsSplicesTheList() throws Exception {
        create("{}");
        // The arguments are start, delete count and new items, applied as a splice. Traced: [1, 0,
        // t10] inserts at 1; [2, 2, []] removes t1 and t2; [1, 2, t30] replaces t10 and t3 with
        // t30.
        command("updateItems", "[0, 0, " + items(0, 4, false) + "]");
        assertEquals(List.of("t0", "t1", "t2", "t3"), titles());
        command("updateItems", "[4, 0, " + items(4, 1, false) + "]");
        assertEquals(List.of("t0", "t1", "t2", "t3", "t4"), titles());
        command("updateItems", "[1, 0, " + items(10, 1, false) + "]");
        assertEquals(List.of("t0", "t10", "t1", "t2", "t3", "t4"), titles());
        command("updateItems", "[2, 2, []]");
        assertEquals(List.of("t0", "t10", "t3", "t4"), titles());
        command("updateItems", "[0, 1, " + items(20, 1, false) + "]");
        assertEquals(List.of("t20", "t10", "t3", "t4"), titles());
        command("updateItems", "[1, 2, " + items(30, 1, false) + "]");
        assertEquals(List.of("t20", "t30", "t4"), titles());
        command("updateItems", "[1, 1, " + items(40, 2, false) + "]");
        assertEquals(List.of("t20", "t40", "t41", "t4"), titles());
        // A delete count of 4 on four items replaces the whole list.
        command("updateItems", "[0, 4, " + items(50, 2, false) + "]");
        assertEquals(List.of("t50", "t51"), titles());
        // An empty splice leaves the list unchanged.
        command("updateItems", "[0, 0, []]");
        assertEquals(List.of("t50", "t51"), titles());
    }

    @Test
    public void columnCountLaysTheItemsOutInThatManyColumns() throws Exception {
        create("{\"columnCount\": 3}");
        // Thirty tall image items so that the items run over several rows.
        command("updateItems", "[0, 0, " + items(0, 30, true) + "]");
        View first = rcv.findViewHolderForAdapterPosition(0).itemView;
        View third = rcv.findViewHolderForAdapterPosition(2).itemView;
        // With three columns, items 0 and 2 share a row and item 2 lies to the right.
        assertEquals(first.getTop(), third.getTop());
        assertTrue(third.getLeft() > first.getLeft());

        // Switching to two columns keeps items 0 and 1 on one row and moves item 2 down.
        ui("updateView", "[10, \"SHMList\", {\"columnCount\": 2}]");
        first = rcv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(first.getTop(), rcv.findViewHolderForAdapterPosition(1).itemView.getTop());
        assertTrue(rcv.findViewHolderForAdapterPosition(2).itemView.getTop() > first.getTop());
    }

    @Test
    public void pullToRefreshEmitsOnRefreshAndRefreshingFalseClosesIt() throws Exception {
        create("{}");
        command("updateItems", "[0, 0, " + items(0, 30, true) + "]");
        SmartRefreshLayout refresh = list.findViewById(R.id.refresh);

        // Pulling down 300 px emits onRefresh once and leaves the layout refreshing.
        drag(100, 400);
        assertEquals(1, count("onRefresh"));
        assertEquals(RefreshState.Refreshing, refresh.getState());
        // refreshing false from JS closes the header.
        ui("updateView", "[10, \"SHMList\", {\"refreshing\": false}]");
        assertEquals(RefreshState.None, refresh.getState());

        // With refresh disabled, a second pull adds no onRefresh.
        ui("updateView", "[10, \"SHMList\", {\"refreshEnabled\": false}]");
        drag(100, 400);
        assertEquals(1, count("onRefresh"));
    }

    @Test
    public void reachingTheEndEmitsOnEndReachedAndFullListLoadedShowsTheFooterTitle() throws Exception {
        create("{\"footerTitle\": \"more\"}");
        command("updateItems", "[0, 0, " + items(0, 4, false) + "]");
        // The list holds four items without images; dragging up emits onEndReached once and the
        // layout starts loading.
        drag(300, 100);
        assertEquals(1, count("onEndReached"));

        SmartRefreshLayout refresh = list.findViewById(R.id.refresh);
        assertEquals(RefreshState.Loading, refresh.getState());
        ui("updateView", "[10, \"SHMList\", {\"fullListLoaded\": false}]");
        // While the list is not fully loaded, the refresh layout's child 2 shows footerTitle.
        assertEquals("more", ((TextView) refresh.getChildAt(2)).getText().toString());

        // fullListLoaded true ends loading and adds an end cell at position 4, after the four
        // items, with a fixed text in its child 1; further drags emit no onEndReached.
        ui("updateView", "[10, \"SHMList\", {\"fullListLoaded\": true}]");
        assertEquals(RefreshState.None, refresh.getState());
        ViewGroup end = (ViewGroup) rcv.findViewHolderForAdapterPosition(4).itemView;
        assertEquals("已加载全部", ((TextView) end.getChildAt(1)).getText().toString());
        drag(300, 100);
        assertEquals(1, count("onEndReached"));
    }

    @Test
    public void aDragEmitsTheScrollEventsAndTheItemsThatCameIntoView() throws Exception {
        create("{}");
        command("updateItems", "[0, 0, " + items(0, 30, true) + "]");
        // Cleared so that only events from the drag are read.
        events.clear();

        drag(400, 100);
        assertNotNull(last("onScrollBeginDrag"));
        // A 300 px drag up scrolls more than 250 px, and the scroll, end-drag and momentum-end
        // events agree within 1 px.
        assertTrue(offsetY(last("onScroll")) > 250);
        assertEquals(offsetY(last("onScroll")), offsetY(last("onScrollEndDrag")), 1);
        assertEquals(offsetY(last("onScroll")), offsetY(last("onMomentumScrollEnd")), 1);
        Map<String, Object> viewable = last("onViewableItemsChanged");
        // The changed map is keyed by index string; item 0 is marked false because it left view.
        assertEquals(Boolean.FALSE, ((Map<?, ?>) viewable.get("changed")).get("0"));
        assertFalse(((List<?>) viewable.get("viewableItems")).contains(0.0));
    }

    @Test
    public void aTapOnAnItemEmitsOnClickButtonWithItsIndexWithoutTheHeader() throws Exception {
        create("{}");
        // Tag 11 is created as a header and placed as the list's child.
        ui("createView", "[11, \"SHMListHeader\", 1, {}]");
        ui("setChildren", "[10, [11]]");
        command("updateItems", "[0, 0, " + items(0, 4, false) + "]");

        // With a header, adapter position 3 is item index 2, which is the index that reaches JS.
        rcv.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(2.0, last("onClickButton").get("index"));
        assertEquals("click", last("onClickButton").get("event"));
    }

    @Test
    public void scrollToIndexAndScrollToOffsetMoveTheList() throws Exception {
        create("{}");
        command("updateItems", "[0, 0, " + items(0, 40, true) + "]");

        // scrollToOffset reports where it stopped through onScrollEndDrag, at 200 within 1 px.
        command("scrollToOffset", "[{\"offset\": 200}]");
        assertEquals(200, offsetY(last("onScrollEndDrag")), 1);
        command("scrollToIndex", "[{\"index\": 10}]");
        List<?> viewable = (List<?>) last("onViewableItemsChanged").get("viewableItems");
        // After scrollToIndex 10, item 10 is in view and item 0 is not.
        assertTrue(viewable.contains(10.0) && !viewable.contains(0.0));
    }

    @Test
    public void theVideoInViewPlaysCountedWithoutTheHeaderAndReplayVideoStartsItAgain() throws Exception {
        create("{}");
        ui("createView", "[11, \"SHMListHeader\", 1, {}]");
        ui("setChildren", "[10, [11]]");
        // Items t1 and t7 get a video URL written right after their title.
        String items = items(0, 20, true).replace("\"t1\",", "\"t1\",\"video\":\"http://localhost/1.mp4\",")
                .replace("\"t7\",", "\"t7\",\"video\":\"http://localhost/7.mp4\",");
        command("updateItems", "[0, 0, " + items + "]");
        // With the header in place, item 1 sits at adapter position 2; the video is child 0 of its
        // cell.
        VideoView first = video(1);
        assertEquals("http://localhost/1.mp4", shadowOf(first).getVideoPath());
        // The video of the first item in view plays.
        assertTrue(first.isPlaying());

        // After the drag, item 7's video plays and item 1's no longer does.
        drag(400, 100);
        VideoView seventh = video(7);
        assertTrue(seventh.isPlaying());
        assertFalse(first.isPlaying());

        seventh.pause();
        // replayVideo starts the paused video again from position 0.
        command("replayVideo", "[]");
        assertTrue(seventh.isPlaying());
        assertEquals(0, seventh.getCurrentPosition());
    }

    /**
     * The header takes position 0, so item index is adapter position minus one.
     */
    private VideoView video(int index) {
        return (VideoView) ((ViewGroup) rcv.findViewHolderForAdapterPosition(index + 1).itemView).getChildAt(0);
    }

    @Test
    public void theHeaderFoldHeightIsWhatOfTheToolbarFoldsAway() throws Exception {
        // toolbarTop 100 gives the collapsing toolbar a height of 100, and headerFoldHeight 40
        // leaves a minimum height of 100 − 40 = 60.
        create("{\"toolbarTop\": 100, \"headerFoldHeight\": 40}");
        CollapsingToolbarLayout coll = list.findViewById(R.id.coll);
        assertEquals(100, coll.getHeight());
        assertEquals(60, coll.getMinimumHeight());

        // A fold height of 150, more than the height of 100, gives a minimum height of 0.
        ui("updateView", "[10, \"SHMList\", {\"headerFoldHeight\": 150}]");
        assertEquals(0, coll.getMinimumHeight());
    }
}
