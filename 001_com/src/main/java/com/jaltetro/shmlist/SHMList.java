/*
 * Hosts a React Native list inside a FrameLayout that inflates a pull-to-refresh layout, which
 * holds a coordinator layout with a collapsing app bar and an SHMRecyclerView. Calls from the JS
 * side change the recycler's data, the header heights and the scroll position. Recycler scroll and
 * adapter callbacks update shared fields: the visible positions, the scroll offset, the content
 * height and the load-more flags. Those fields decide which events go back to JS through
 * RCTEventEmitter. A ListHandler queues the toolbar height changes and, after a touch goes idle,
 * closes an open refresh header or footer. destroy detaches the listeners.
 */
package com.jaltetro.shmlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.jaltetro.shmlist.animated.SHMAnimatedView;
import com.jaltetro.shmlist.player.VideoPlayerManager;
import com.jaltetro.shmlist.recyclerview.SHMRecyclerView;
import com.jaltetro.shmlist.refresh.IRefreshStateChangedListener;
import com.jaltetro.shmlist.refresh.RefreshFooter;
import com.jaltetro.shmlist.refresh.RefreshHeader;
import com.jaltetro.shmlist.section.SHMListFooter;
import com.jaltetro.shmlist.section.SHMListHeader;


import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Every constructor ends in initView, so the child views, the listeners and the handler exist
 * before any public setter runs.
 */
public class SHMList extends FrameLayout {

    /**
     * Both values are in dp; ScrollHeightRunnable and the idle video scan convert them to pixels
     * with PixelUtil.
     */
    private double headerFoldHeight;
    private double toolbarTop;

    private SmartRefreshLayout refreshLayout;
    private SHMCoordinatorLayout coordinatorLayout;
    private CollapsingToolbarLayout toolbarLayout;
    private SHMAppBarLayout appBarLayout;
    private SHMRecyclerView recyclerView;
    private String footerTitle;
    /**
     * Pixel offset from computeVerticalScrollOffset, corrected by updateScrollOffset when a header
     * is scrolled out of view; every scroll event sends this value.
     */
    private int scrollOffset;
    /**
     * The scrollOffset from the previous non-idle onScrolled call, used to spot an offset that
     * grew while dy was negative.
     */
    private int previousScrollOffset;

    /**
     * Assigned at the end of initView with a plain Handler constructor, so its messages and
     * runnables run on the thread that built the view.
     */
    private ListHandler handler;

    /**
     * toString returns the JS event name that sendEvent passes to receiveEvent.
     */
    public enum Events {
        EVENT_CLICK_BUTTON("onClickButton"),
        EVENT_VIEWABLE_ITEMS_CHANGED("onViewableItemsChanged"),
        EVENT_REFRESH("onRefresh"),
        EVENT_END_REACHED("onEndReached"),
        EVENT_SCROLL("onScroll"),
        EVENT_SCROLL_BEGIN_DRAG("onScrollBeginDrag"),
        EVENT_SCROLL_END_DRAG("onScrollEndDrag"),
        EVENT_MOMENTUM_SCROLL_BEGIN("onMomentumScrollBegin"),
        EVENT_MOMENTUM_SCROLL_END("onMomentumScrollEnd");

        private final String mName;

        Events(final String name) {
            mName = name;
        }

        @Override
        public String toString() {
            return mName;
        }
    }

    /**
     * Holds the list only through a WeakReference, so a delayed message does not keep a detached
     * list in memory; only MSG_TOUCH_IDLE leads to any action.
     */
    public static class ListHandler extends Handler {

        public static final int MSG_HEADER_SYNC = 4;
        public static final int MSG_TOUCH_IDLE = 5;
        private WeakReference<SHMList> listRef;

        public ListHandler(WeakReference<SHMList> listRef) {
            this.listRef = listRef;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Skips the message when the list has already been collected.
            if (listRef != null && listRef.get() != null && msg.what == MSG_TOUCH_IDLE) {
                listRef.get().closeHeaderOrFooter();
            }
        }
    }

    /**
     * Heights are applied in a posted runnable, not inside the setter. The minimum height is the
     * toolbar top minus the fold height, clamped at 0. For a toolbar top of 100 and a fold height
     * of 40, that gives 60 before PixelUtil.toPixelFromDIP.
     */
    public class ScrollHeightRunnable implements Runnable {

        /**
         * TYPE_HEIGHT sets both the layout height and the minimum height; any other type updates
         * only the minimum height.
         */
        public static final int TYPE_HEIGHT = 1;
        public static final int TYPE_MIN_HEIGHT = 2;

        public int type;

        public ScrollHeightRunnable(int type) {
            this.type = type;
        }

        @Override
        public void run() {
            if (type == TYPE_HEIGHT) {
                ViewGroup.LayoutParams layoutParams = toolbarLayout.getLayoutParams();
                layoutParams.height = Math.round(PixelUtil.toPixelFromDIP(toolbarTop));
                toolbarLayout.setLayoutParams(layoutParams);
            }
            toolbarLayout.setMinimumHeight(Math.round(PixelUtil.toPixelFromDIP(Math.max(toolbarTop - headerFoldHeight, 0.0))));
            // Goes through this class's requestLayout override, which also posts a manual
            // relayout.
            requestLayout();
        }
    }

    /**
     * The runnable reads headerFoldHeight when it runs, so several setter calls in a row apply
     * only the latest value.
     */
    public void setHeaderFoldHeight(double headerFoldHeight) {
        this.headerFoldHeight = headerFoldHeight;
        // update only the minimum height
        handler.post(new ScrollHeightRunnable(ScrollHeightRunnable.TYPE_MIN_HEIGHT));
    }


    /**
     * headerAnimationUp is the requested state; lastHeaderAnimationUp is the state last pushed to
     * the app bar.
     */
    private boolean headerAnimationUp = false;
    private boolean lastHeaderAnimationUp = false;
    /**
     * Expands the app bar when the header is not up and collapses it when it is; a collapse also
     * asks the app bar's parent for a new layout. Unless forced, it returns early when the state
     * has not changed, so two calls of setHeaderAnimationUp(true) collapse the bar only once.
     */
    private synchronized void syncHeader(boolean force) {
        if (!force && headerAnimationUp == lastHeaderAnimationUp)
            return;
        lastHeaderAnimationUp = headerAnimationUp;
        appBarLayout.setExpanded(!headerAnimationUp);
        if (headerAnimationUp) {
            appBarLayout.getParent().requestLayout();
        }
    }

    public void setHeaderAnimationUp(boolean headerAnimationUp) {
        this.headerAnimationUp = headerAnimationUp;
        syncHeader(false);
    }

    /**
     * Pushes the stored state to the app bar even when it matches the last one applied, for
     * example after the bar has moved on its own.
     */
    public void forceSyncHeader() {
        syncHeader(true);
    }

    /**
     * toolbarTop also sets where the idle video scan starts to count children as visible below the
     * toolbar.
     */
    public void setToolbarTop(double toolbarTop) {
        this.toolbarTop = toolbarTop;
        // update the height and the minimum height
        handler.post(new ScrollHeightRunnable(ScrollHeightRunnable.TYPE_HEIGHT));
    }

    public void setRefreshEnabled(boolean isEnabled) {
        refreshLayout.setEnableRefresh(isEnabled);
    }

    public void replayVideo() {
        recyclerView.replayVideo();
    }

    /**
     * Does nothing without an "index" key; "animated" defaults to false. The index is an item
     * index, and scrollToIndexInternal adds the header position.
     */
    public void scrollToIndex(@Nullable ReadableMap params) {
        if (params != null && params.hasKey("index")) {
            scrollToIndexInternal(params.getInt("index"),
                    params.hasKey("animated") ? params.getBoolean("animated") : false);
        }
    }

    /**
     * The offset arrives in dp and is rounded to pixels, so 100 dp at a density of 2 scrolls to
     * 200 px.
     */
    public void scrollToOffset(@Nullable ReadableMap params) {
        if (params != null && params.hasKey("offset")) {
            scrollToOffsetInternal(Math.round(PixelUtil.toPixelFromDIP(params.getDouble("offset"))),
                    params.hasKey("animated") ? params.getBoolean("animated") : false);
        }
    }

    /**
     * Changes the column count, then scrolls so that the first visible item has an even index. It
     * uses the position stored by the last scroll. With a header and a stored position of 7, the
     * item index is 6, which stays even, so it scrolls to position 7. Without a header, 5 becomes
     * 4. Item indexes of 1 or less cause no scroll.
     */
    public void setColumnCount(int columnCount) {
        recyclerView.setNumColumns(columnCount);
        int firstVisiblePosition = 0;
        if (recyclerView.getHeader() != null) {
            firstVisiblePosition = this.firstVisiblePosition - 1;
        } else {
            firstVisiblePosition = this.firstVisiblePosition;
        }
        if (firstVisiblePosition <= 1) {
            return;
        }
        if ((firstVisiblePosition & 1) != 0) {
            firstVisiblePosition--;
        }
        int scrollPos = firstVisiblePosition;
        if (recyclerView.getHeader() != null) {
            scrollPos = scrollPos + 1;
        }
        recyclerView.scrollToPosition(scrollPos);
    }

    public void setFooter(SHMListFooter footer) {
        recyclerView.setFooter(footer);
    }

    public void setHeader(SHMListHeader header) {
        recyclerView.setHeader(header);
    }

    /**
     * Each down or move restarts a 500 ms MSG_TOUCH_IDLE timer, and any other action cancels it.
     * The timer fires only when a down or move is followed by no further touch event for 500 ms,
     * such as a finger held still.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE || ev.getAction() == MotionEvent.ACTION_DOWN) {
            handler.removeMessages(ListHandler.MSG_TOUCH_IDLE);
            handler.sendEmptyMessageDelayed(ListHandler.MSG_TOUCH_IDLE, 500);
        } else {
            handler.removeMessages(ListHandler.MSG_TOUCH_IDLE);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Only false has an effect; a refresh starts from the pull gesture, not from this call.
     */
    public void setRefreshing(boolean refreshing) {
        if (!refreshing) {
            finishRefreshAndLoad(0);
        }
    }

    /**
     * startIndex and updateSize describe the range of current items that data replaces. With 10
     * items: start 10, size 0 and 3 new items appends them; start 2, size 0 inserts at 2; empty
     * data with size 3 removes items 2 to 4; size 2 with 5 new items reloads 2 and inserts 3 at
     * position 4. A size covering the whole list, or an empty list, replaces everything.
     */
    public void updateItems(final int startIndex, final int updateSize, final ReadableArray data) {
        // Returns when there is nothing to add and either nothing to remove or nothing to remove
        // from.
        if ((data == null || data.size() == 0) && (updateSize == 0 || recyclerView.getCount() == 0)) {
            return;
        }
        // Empty data gives a null list, which reaches only the full replace or the remove branch.
        final ArrayList<HashMap<String, Object>> items =
                (data == null || data.size() == 0) ? null : new Gson().fromJson(data.toString(), new TypeToken<ArrayList<HashMap<String, Object>>>() {}.getType());
        // Also catches empty data when updateSize covers the whole list, so setListData(null) then
        // clears the list.
        if (updateSize >= recyclerView.getCount() || recyclerView.getCount() == 0) {
            setListData(items);
        } else if (startIndex >= recyclerView.getCount() && updateSize == 0) {
            recyclerView.appendItems(items);
        } else if (updateSize == 0) {
            recyclerView.insertItems(items, startIndex);
        } else if (data == null || data.size() == 0) {
            recyclerView.removeItems(startIndex, updateSize);
        } else if (updateSize == data.size()) {
            recyclerView.reloadItems(items, startIndex);
        } else if (updateSize > data.size()) {
            // Example: updateSize 5 with 2 new items reloads 2 at startIndex, then removes 3
            // starting at startIndex + 2.
            int lessNum = updateSize - data.size();
            recyclerView.reloadItems(items, startIndex);
            recyclerView.removeItems(startIndex + data.size(), lessNum);
        } else if (updateSize < data.size()) {
            // The first updateSize items overwrite in place, and the rest are inserted right after
            // them.
            recyclerView.reloadItems(items.subList(0, updateSize), startIndex);
            recyclerView.insertItems(items.subList(updateSize, items.size()), startIndex + updateSize);
        }
    }

    /**
     * Ends any running refresh or load, swaps in the new list, then starts the first video found
     * among the first four items. With videos at indexes 2 and 3, only index 2 plays.
     */
    private void setListData(List<HashMap<String, Object>> items) {
        finishRefreshAndLoad(0);
        recyclerView.setList(items);
        if (items != null && items.size() > 0) {
            int num = Math.min(4, items.size());
            for (int i = 0; i < num; i++) {
                if (recyclerView.hasVideoAtIndex(i)) {
                    recyclerView.playVideo(i);
                    break;
                }
            }
        }
    }

    /**
     * Mirrors the state reported by the custom header and footer, so closeHeaderOrFooter can see a
     * pull even when the layout's own state is None.
     */
    private volatile RefreshState refreshState = RefreshState.None;
    private RefreshHeader refreshHeader;
    private RefreshFooter refreshFooter;
    /**
     * Asks the coordinator layout for a new layout after each global layout of this view's tree;
     * destroy sets it to null, after which attach and detach skip it.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (coordinatorLayout != null)
                coordinatorLayout.requestLayout();
        }
    };

    /**
     * Item indexes, without the header, that emitViewableItems found visible;
     * previousViewableIndexes holds the set last sent to JS.
     */
    private final ArrayList<Integer> viewableIndexes = new ArrayList<>();
    private final ArrayList<Integer> previousViewableIndexes = new ArrayList<>();

    public SHMList(Context context) {
        super(context);
        initView(context);
    }

    public SHMList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SHMList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Adapter positions, so a header counts as position 0; they are refreshed on each onScrolled
     * call.
     */
    private int firstVisiblePosition = 0;
    private int lastVisiblePosition = 0;
    /**
     * App bar offset seen at the last offset change during a drag.
     */
    private int lastAppBarOffset = 0;

    /**
     * When a header is present and scrolled past, the offset is corrected by the header height
     * minus the average height of the attached children. If the children at positions 3 to 8 span
     * 1200 px, the average is 200 px; a 600 px header then adds 400 px. At position 0 the raw
     * value is kept.
     */
    private void updateScrollOffset() {
        scrollOffset = recyclerView.computeVerticalScrollOffset();
        // with a header, correct for the difference between its height and the average item height
        if (firstVisiblePosition > 0 && recyclerView.getHeader() != null) {
            final View topView = recyclerView.getChildAt(0);
            final View bottomView = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
            int topIndex = recyclerView.getChildLayoutPosition(topView);
            int bottomIndex = recyclerView.getChildLayoutPosition(bottomView);
            int viewHeight = recyclerView.getLayoutManager().getDecoratedBottom(bottomView) - recyclerView.getLayoutManager().getDecoratedTop(topView);
            int itemHeight = Math.round((float) viewHeight / (bottomIndex - topIndex + 1));
            this.scrollOffset += (recyclerView.getHeader().getMeasuredHeight() - itemHeight);
        }
    }

    /**
     * The layout manager fills one entry per span. Only the first and last spans are compared:
     * first positions [4, 5] give 4 and last positions [11, 12] give 12.
     */
    private void updateVisiblePositions() {
        int spanCount = recyclerView.getTypedLayoutManager().getSpanCount();
        int[] into = new int[spanCount];
        recyclerView.getTypedLayoutManager().findFirstVisibleItemPositions(into);
        firstVisiblePosition = Math.min(into[0], into[spanCount - 1]);
        recyclerView.getTypedLayoutManager().findLastVisibleItemPositions(into);
        lastVisiblePosition = Math.max(into[0], into[spanCount - 1]);
    }

    /**
     * Builds the visible item indexes and a "changed" map: true for indexes that became visible,
     * false for those that left. With previous [0, 1, 2] and current [2, 3], changed is {3: true,
     * 0: false, 1: false}. The event is sent, and the previous set replaced, only when something
     * changed.
     */
    private void emitViewableItems() {
        WritableMap changed = Arguments.createMap();
        viewableIndexes.clear();
        try {
            // -1 means no visible positions; the previous set is kept, so the next visible range
            // is compared against it.
            if (firstVisiblePosition == -1) return;
            for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                // Position 0 is left out when the layout manager's first child has zero height.
                if (i == 0 && recyclerView.getLayoutManager() != null && recyclerView.getLayoutManager().getChildAt(0) != null && recyclerView.getLayoutManager().getChildAt(0).getHeight() == 0) {
                    continue;
                }
                int itemIndex = i;
                if (recyclerView.getHeader() != null) {
                    itemIndex -= 1;
                }
                if (itemIndex >= 0) {
                    if (previousViewableIndexes.size() == 0 || !previousViewableIndexes.contains(itemIndex))
                        changed.putBoolean(String.valueOf(itemIndex), true);
                    viewableIndexes.add(itemIndex);
                }
            }
            for (Integer index : previousViewableIndexes) {
                if (!viewableIndexes.contains(index)) {
                    changed.putBoolean(String.valueOf(index), false);
                }
            }
            if (changed.keySetIterator().hasNextKey()) {
                WritableMap tokenMap = Arguments.createMap();
                tokenMap.putArray("viewableItems", Arguments.makeNativeArray(viewableIndexes));
                tokenMap.putMap("changed", changed);
                sendEvent(Events.EVENT_VIEWABLE_ITEMS_CHANGED, tokenMap);
                previousViewableIndexes.clear();
                previousViewableIndexes.addAll(viewableIndexes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends onScroll, then checks whether to fire onEndReached: the distance left (range minus
     * offset) is under loadMoreDistance, or the whole content is shorter than
     * loadMoreContentHeight. It also needs a content height change and an adapter change since the
     * last firing. With a 2000 px screen the limit is 20000 px, so a range of 30000 at offset
     * 12000 leaves 18000 and fires.
     */
    private void handleScrollOffset(int offset) {
        sendScrollEvent(Events.EVENT_SCROLL, offset);

        int currentContentHeight = recyclerView.computeVerticalScrollRange();
        contentHeightChanged = contentHeightChanged || !(lastContentHeight == currentContentHeight);
        lastContentHeight = currentContentHeight;

        if ((currentContentHeight - offset < loadMoreDistance || currentContentHeight < loadMoreContentHeight) && contentHeightChanged && loadMorePending) {
            sendEvent(Events.EVENT_END_REACHED, null);
            // Clearing both flags stops repeated firings until new data arrives and the content
            // height changes.
            contentHeightChanged = false;
            loadMorePending = false;
        }

    }

    private int lastContentHeight;
    /**
     * Field initializers run after the FrameLayout constructor and before initView, so getContext
     * is already set here; values are pixels, 10 and 8 screen heights.
     */
    private final int loadMoreDistance = getScreenHeight(getContext()) * 10;
    private final int loadMoreContentHeight = getScreenHeight(getContext()) * 8;
    private volatile boolean contentHeightChanged = false;
    /**
     * Starts false and is set by the adapter observer, so no onEndReached fires before the first
     * data change.
     */
    private boolean loadMorePending;

    /**
     * Wires item clicks, drag callbacks, scroll handling and adapter observation onto the
     * recycler.
     */
    private void initRecyclerView() {
        recyclerView.setItemListener((String event, int index) -> {
            onButtonClick(event, index);
        });

        recyclerView.setListScrollCallBack(new SHMRecyclerView.ListScrollCallBack() {
            @Override
            public void onScrollBeginDrag(int offset) {
                sendScrollEvent(Events.EVENT_SCROLL_BEGIN_DRAG, offset);
            }

            @Override
            public void onScrollEndDrag(int offset) {
                sendScrollEvent(Events.EVENT_SCROLL_END_DRAG, offset);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    List<Integer> indexes = new ArrayList<>();
                    int screenHeight = getScreenHeight(getContext());
                    int spanCount = SHMList.this.recyclerView.getTypedLayoutManager().getSpanCount();
                    // Adapter positions count the header; the video calls take item indexes.
                    int header = SHMList.this.recyclerView.getHeader() != null ? 1 : 0;
                    // Skips one row of spans at each end. With positions 4 to 13 and 2 spans, only
                    // 6 to 11 are checked.
                    for (int i = firstVisiblePosition + spanCount; i <= lastVisiblePosition - spanCount; i++) {
                        View child = SHMList.this.recyclerView.getLayoutManager().findViewByPosition(i);
                        if (child == null) {
                            continue;
                        }
                        // A child counts when its top is below the toolbar and its bottom is above
                        // the screen height, both in the recycler's coordinates.
                        if (child.getTop() > PixelUtil.toPixelFromDIP(toolbarTop) && child.getTop() + child.getMeasuredHeight() < screenHeight && SHMList.this.recyclerView.hasVideoAtIndex(i - header)) {
                            indexes.add(i - header);
                        }
                    }
                    int size = indexes.size();
                    Random random = new Random();
                    // Fallback is the middle visible position as an item index. For positions 4 to
                    // 13 with a header, that is 7; it still plays only if that item has a video.
                    int finalPlayIndex = (lastVisiblePosition - firstVisiblePosition) / 2 + firstVisiblePosition - header;
                    if (size > 0) {
                        finalPlayIndex = indexes.get(random.nextInt(size));
                    }
                    if (finalPlayIndex >= 0 && SHMList.this.recyclerView.hasVideoAtIndex(finalPlayIndex)) {
                        SHMList.this.recyclerView.playVideo(finalPlayIndex);
                    }
                    updateScrollOffset();
                    sendScrollEvent(Events.EVENT_MOMENTUM_SCROLL_END, scrollOffset);
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    VideoPlayerManager.getInstance(getContext()).pause();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateVisiblePositions();
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    updateScrollOffset();

                    // dy below zero with a larger computed offset than last time also sends
                    // onScrollBeginDrag.
                    if (dy < 0 && scrollOffset > previousScrollOffset) {
                        sendScrollEvent(Events.EVENT_SCROLL_BEGIN_DRAG, scrollOffset);
                    }
                    handleScrollOffset(scrollOffset);
                    previousScrollOffset = scrollOffset;
                }

                emitViewableItems();
            }
        });

        // Every kind of adapter change sets loadMorePending, so onEndReached can fire again after
        // new data.
        recyclerView.setAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                loadMorePending = true;
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                loadMorePending = true;
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                loadMorePending = true;
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                loadMorePending = true;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                loadMorePending = true;
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                super.onItemRangeChanged(positionStart, itemCount, payload);
                loadMorePending = true;
            }
        });
    }

    /**
     * Both pull-to-refresh and load-more notify JS, then close themselves after 5000 ms unless an
     * earlier finish call ends them.
     */
    private void setupRefreshListeners() {
        refreshLayout.setOnRefreshListener(refreshLayout -> handleRefresh(refreshLayout));
        refreshLayout.setOnLoadMoreListener(refreshLayout -> handleLoadMore(refreshLayout));
    }

    /**
     * Views are looked up before the listeners are attached because initListeners uses them. The
     * header and footer are created first so initListeners can register the state listener on
     * both.
     */
    private void initView(Context context) {
        inflate(context, R.layout.refresh_layout, this);
        refreshLayout = findViewById(R.id.refresh);
        toolbarLayout = findViewById(R.id.coll);
        coordinatorLayout = findViewById(R.id.coor_layout);

        recyclerView = findViewById(R.id.rcv);
        appBarLayout = findViewById(R.id.appbar);

        refreshLayout.setHeaderTriggerRate(0.6f);
        refreshLayout.setEnableAutoLoadMore(true);

        refreshHeader = new RefreshHeader(context);
        refreshLayout.setRefreshHeader(refreshHeader);

        refreshFooter = new RefreshFooter(context);
        refreshLayout.setRefreshFooter(refreshFooter);

        initListeners();
        handler = new ListHandler(new WeakReference<SHMList>(SHMList.this));
    }


    /**
     * Closes only when the layout or the mirrored header and footer state shows an active refresh
     * or load.
     */
    private void closeHeaderOrFooter() {
        if (refreshLayout != null) {
            RefreshState oldState = refreshLayout.getState();
            if (oldState != RefreshState.None || refreshState != RefreshState.None) {
                refreshLayout.closeHeaderOrFooter();
            }
        }
    }

    /**
     * Clicks with an empty event name are dropped.
     */
    private void onButtonClick(String event, int index) {
        if (!TextUtils.isEmpty(event)) {
            WritableMap map = Arguments.createMap();
            map.putInt("index", index);
            map.putString("event", event);
            sendEvent(Events.EVENT_CLICK_BUTTON, map);
        }
    }

    /**
     * Adds the header position, stops any fling and records the current offset. The animated path
     * reports progress through onScrolled. The jump path sends begin-drag, jumps, recomputes the
     * offset, runs the end-reached check and sends end-drag.
     */
    private void scrollToIndexInternal(int itemIndex, boolean animated) {
        if (recyclerView.getHeader() != null) {
            itemIndex += 1;
        }
        stopRecyclerScroll();
        updateScrollOffset();
        if (animated) {
            recyclerView.smoothScrollToPosition(itemIndex);
        } else {
            sendScrollEvent(Events.EVENT_SCROLL_BEGIN_DRAG, scrollOffset);
            recyclerView.scrollToPosition(itemIndex);
            updateScrollOffset();
            handleScrollOffset(this.scrollOffset);
            sendScrollEvent(Events.EVENT_SCROLL_END_DRAG, scrollOffset);
        }
    }

    /**
     * Walks up the ViewGroup ancestors and returns the nearest SHMAnimatedView, or null when none
     * is found.
     */
    private SHMAnimatedView findAnimatedParent() {
        ViewGroup view = this;
        while (view.getParent() instanceof ViewGroup) {
            if (view.getParent() instanceof SHMAnimatedView) {
                return (SHMAnimatedView) view.getParent();
            }
            view = (ViewGroup) view.getParent();
        }
        return null;
    }

    /**
     * Scrolls by the difference from the corrected offset: at 300 px with a target of 1000 px it
     * scrolls by 700. A target of 0 also resets an enclosing animated view. Equal offsets return
     * with no events.
     */
    private void scrollToOffsetInternal(int offset, boolean animated) {
        stopRecyclerScroll();
        if (offset == 0) {
            final SHMAnimatedView animatedView = findAnimatedParent();
            if (animatedView != null) {
                animatedView.scrollTo(0, 0);
            }
        }

        updateScrollOffset();
        int diff = offset - this.scrollOffset;
        if (diff == 0) return;
        if (animated) {
            recyclerView.smoothScrollBy(0, diff);
        } else {
            sendScrollEvent(Events.EVENT_SCROLL_BEGIN_DRAG, scrollOffset);
            recyclerView.scrollBy(0, diff);
            updateScrollOffset();
            handleScrollOffset(this.scrollOffset);
            sendScrollEvent(Events.EVENT_SCROLL_END_DRAG, scrollOffset);
        }
    }

    private void stopRecyclerScroll() {
        if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            recyclerView.stopScroll();
        }
    }

    /**
     * Only the new state is kept; it is read by closeHeaderOrFooter.
     */
    private void onRefreshStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        refreshState = newState;
    }

    /**
     * Runs inside initView before the handler is assigned; none of these registrations uses the
     * handler.
     */
    private void initListeners() {
        initRecyclerView();
        setupRefreshListeners();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (layout, verticalOffset) -> onAppBarOffsetChanged(layout, verticalOffset));
        IRefreshStateChangedListener stateChangedListener = (refreshLayout, oldState, newState) -> onRefreshStateChanged(refreshLayout, oldState, newState);
        if (refreshHeader != null) {
            refreshHeader.setOnStateChangedListener(stateChangedListener);
        }
        if (refreshFooter != null) {
            refreshFooter.setOnStateChangedListener(stateChangedListener);
        }
    }

    /**
     * Acts only while the user drags the recycler. A rising offset, meaning the bar is expanding,
     * sends onScroll with offset 0 and runs the end-reached check with that offset.
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (recyclerView.getScrollState() == SHMRecyclerView.SCROLL_STATE_DRAGGING) {
            if (verticalOffset > lastAppBarOffset) {
                this.handleScrollOffset(0);
            }
            lastAppBarOffset = verticalOffset;
        }
    }

    /**
     * Skipped while the user drags; any open refresh or load then stays until its 5000 ms timeout
     * or a later finish call.
     */
    private void finishRefreshAndLoad(int delay) {
        if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_DRAGGING) {
            refreshLayout.finishRefresh(delay);
            refreshLayout.finishLoadMore(delay);
        }
    }

    private void handleRefresh(RefreshLayout refreshLayout) {
        sendEvent(Events.EVENT_REFRESH, null);
        refreshLayout.finishRefresh(5000);
    }

    private void handleLoadMore(RefreshLayout refreshLayout) {
        sendEvent(Events.EVENT_END_REACHED, null);
        refreshLayout.finishLoadMore(5000);
    }

    /**
     * Cancels pending handler messages, unregisters the layout listener and clears it so a later
     * attach does not re-add it, then detaches the recycler's listeners.
     */
    public void destroy() {
        handler.removeMessages(ListHandler.MSG_HEADER_SYNC);
        handler.removeMessages(ListHandler.MSG_TOUCH_IDLE);
        if (layoutListener != null) {
            getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }
        recyclerView.removeListerer();
    }

    /**
     * Measures at the current width and height, lays out at the current bounds and calls onLayout
     * directly, so the children are placed without waiting for a normal layout pass.
     */
    private void relayout() {
        measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        layout(getLeft(), getTop(), getRight(), getBottom());
        onLayout(false, getLeft(), getTop(), getRight(), getBottom());
    }

    /**
     * Height in pixels from the application's display metrics.
     */
    private static int getScreenHeight(Context context) {
        return context.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Casts the context to ReactContext, so the view must be created with one; the event goes to
     * the React view with this view's id.
     */
    private void sendEvent(Events event, @Nullable WritableMap map) {
        ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(
                getId(),
                event.toString(),
                map);
    }

    /**
     * A 300 px offset at a density of 2 is sent as y = 150.
     */
    private void sendScrollEvent(Events event, int offset) {
        WritableMap contentOffset = Arguments.createMap();
        // The offset is passed through PixelUtil.toDIPFromPixel before being sent.
        contentOffset.putDouble("y", PixelUtil.toDIPFromPixel(offset));
        WritableMap scrollEvent = Arguments.createMap();
        scrollEvent.putMap("contentOffset", contentOffset);
        sendEvent(event, scrollEvent);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added again after a detach removed it; the remove keeps the first attach from adding it
        // twice.
        if (layoutListener != null) {
            getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (layoutListener != null) {
            getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * true turns off load-more, marks the recycler as fully loaded and, if it has items, finishes
     * refresh and load and shows a fixed text. false sets the footer text to footerTitle or a
     * fixed default, turns load-more back on and clears the no-data text.
     */
    public void setFullListLoaded(boolean isFullListLoaded) {
        if (isFullListLoaded) {
            setLoadMoreEnabled(false);
            if (recyclerView != null) {
                recyclerView.fullListLoaded(true);
                if (recyclerView.getCount() > 0) {
                    finishRefreshAndLoad(0);
                    recyclerView.showNoDataView("已加载全部");
                }
            }
        } else {
            if (refreshFooter != null) {
                if (TextUtils.isEmpty(footerTitle)) {
                    refreshFooter.setTxt("喵~正在寻找更多优惠券");
                } else {
                    refreshFooter.setTxt(footerTitle);
                }
            }
            setLoadMoreEnabled(true);
            if (recyclerView != null) {
                recyclerView.showNoDataView("");
            }
        }
    }

    /**
     * Takes effect only at the next setFullListLoaded(false).
     */
    public void setFooterTitle(String footerString) {
        footerTitle = footerString;
    }

    private void setLoadMoreEnabled(boolean isEnable) {
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadMore(isEnable);
        }
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    /**
     * Besides the normal request, each call posts relayout, so this view is measured and laid out
     * again at its current size on a later pass.
     */
    @SuppressLint("WrongCall")
    @Override
    public void requestLayout() {
        super.requestLayout();
        post(() -> relayout());
    }
}
