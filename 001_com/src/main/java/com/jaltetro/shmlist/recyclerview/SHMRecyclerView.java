/*
 * Keeps the items JS sends as maps in a plain list and shows them through a private adapter over a
 * staggered grid. Adapter positions are shifted by one when a header is set. Each mutator changes
 * the list first and then sends the matching adapter notification offset by headerCount, so only
 * the affected range is redrawn. Header, footer and end text sit in full-span cells, and place
 * moves the same header or footer view between recycled cells. Video goes through the shared
 * VideoPlayerManager, and playIndex remembers a request whose cell is not yet bound.
 */
package com.jaltetro.shmlist.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jaltetro.shmlist.player.VideoPlayerManager;
import com.jaltetro.shmlist.section.SHMListFooter;
import com.jaltetro.shmlist.section.SHMListHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util.ScreenUtils;

/**
 * A staggered grid of the items that JS sends (maps), with the JS header as its first cell and
 * the JS footer and the end text as its last, each across all columns. Item indexes exclude the
 * header; an item's "video" is the address of its video.
 */
public class SHMRecyclerView extends RecyclerView {

    /**
     * Receives an event name with the item's index, header excluded; within this class only
     * "click" is sent.
     */
    public interface ItemListener {
        void onItemEvent(String event, int index);
    }

    /**
     * Told the scroll offset (px) when a drag starts and when it ends.
     */
    public interface ListScrollCallBack {
        void onScrollBeginDrag(int offset);

        void onScrollEndDrag(int offset);
    }

    /**
     * Adapter view types: the header cell, an item cell, and the trailing cell that holds the JS
     * footer and/or the end text.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private final List<HashMap<String, Object>> items = new ArrayList<>();
    /**
     * Starts with two columns; setNumColumns changes the span count later.
     */
    private final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, VERTICAL);
    private final ListAdapter adapter = new ListAdapter();
    private SHMListHeader header;
    private SHMListFooter footer;
    private boolean fullListLoaded;
    private String noDataText = "";
    /**
     * Item index (header excluded) whose video should play, or -1 for none. bind plays it when
     * that cell appears, and setList resets it because old indexes no longer match.
     */
    private int playIndex = -1;
    private ItemListener itemListener;
    private ListScrollCallBack scrollCallBack;
    private AdapterDataObserver dataObserver;
    /**
     * The previous scroll state, kept so onScrollStateChanged can tell when a drag has ended.
     */
    private int lastScrollState = SCROLL_STATE_IDLE;

    public SHMRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(layoutManager);
        setAdapter(adapter);
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setListScrollCallBack(ListScrollCallBack scrollCallBack) {
        this.scrollCallBack = scrollCallBack;
    }

    /**
     * Keeps the observer so removeListerer can unregister it later.
     */
    public void setAdapterDataObserver(AdapterDataObserver observer) {
        dataObserver = observer;
        adapter.registerAdapterDataObserver(observer);
    }

    /**
     * Detaches every outside hook: the data observer, the item and scroll callbacks, and any
     * scroll listeners added to the view.
     */
    public void removeListerer() {
        if (dataObserver != null) {
            adapter.unregisterAdapterDataObserver(dataObserver);
            dataObserver = null;
        }
        itemListener = null;
        scrollCallBack = null;
        clearOnScrollListeners();
    }

    public StaggeredGridLayoutManager getTypedLayoutManager() {
        return layoutManager;
    }

    public void setNumColumns(int columns) {
        layoutManager.setSpanCount(columns);
    }

    public SHMListHeader getHeader() {
        return header;
    }

    public void setHeader(SHMListHeader header) {
        this.header = header;
        // A full refresh, because adding or removing the header shifts every position by one.
        adapter.notifyDataSetChanged();
    }

    public void setFooter(SHMListFooter footer) {
        this.footer = footer;
        adapter.notifyDataSetChanged();
    }

    public void fullListLoaded(boolean loaded) {
        fullListLoaded = loaded;
        // This flag decides whether the end text needs a trailing cell, so the item count may
        // change; hence a full refresh.
        adapter.notifyDataSetChanged();
    }

    /**
     * The text at the end of a fully loaded list; empty hides it.
     */
    public void showNoDataView(String text) {
        noDataText = text;
        adapter.notifyDataSetChanged();
    }

    public int getCount() {
        return items.size();
    }

    public void setList(List<HashMap<String, Object>> list) {
        // Copies the given maps into items; a null list leaves it empty.
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        playIndex = -1;
        adapter.notifyDataSetChanged();
    }

    public void appendItems(List<HashMap<String, Object>> list) {
        insertItems(list, items.size());
    }

    public void insertItems(List<HashMap<String, Object>> list, int index) {
        items.addAll(index, list);
        // index is in item terms, and adding headerCount turns it into an adapter position. With a
        // header set, inserting three items at 0 marks positions 1 to 3.
        adapter.notifyItemRangeInserted(headerCount() + index, list.size());
    }

    /**
     * Removes count items from start, or as many as there are.
     */
    public void removeItems(int start, int count) {
        // Clamps count to the items after start: with 5 items, start 3 and count 10 give count 2.
        // start must lie within 0..size.
        count = Math.min(count, items.size() - start);
        items.subList(start, start + count).clear();
        adapter.notifyItemRangeRemoved(headerCount() + start, count);
    }

    /**
     * Replaces the items from start with those of list, as far as the list reaches.
     */
    public void reloadItems(List<HashMap<String, Object>> list, int start) {
        // Same clamp as removeItems: a list of 4 with 10 items and start 8 replaces only items 8
        // and 9, and the rest of list is not used.
        int count = Math.min(list.size(), items.size() - start);
        for (int i = 0; i < count; i++) {
            items.set(start + i, list.get(i));
        }
        adapter.notifyItemRangeChanged(headerCount() + start, count);
    }

    public boolean hasVideoAtIndex(int index) {
        // An out-of-range index gives false instead of failing, and an empty or non-string "video"
        // value counts as no video.
        return index >= 0 && index < items.size() && !TextUtils.isEmpty(videoOf(index));
    }

    /**
     * Plays the video of the item at index: now if its cell is shown, else once it is.
     */
    public void playVideo(int index) {
        playIndex = index;
        // Returns null when the cell is off screen or not yet laid out; bind then starts the video
        // through playIndex once the cell is bound.
        ViewHolder holder = findViewHolderForAdapterPosition(headerCount() + index);
        if (holder instanceof ItemHolder) {
            ((ItemHolder) holder).play(index);
        }
    }

    public void replayVideo() {
        VideoPlayerManager.getInstance(getContext()).replay();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Entering dragging reports begin; any move out of dragging (to settling or idle) reports
        // end. Both pass the current vertical offset in px.
        if (scrollCallBack != null && state == SCROLL_STATE_DRAGGING) {
            scrollCallBack.onScrollBeginDrag(computeVerticalScrollOffset());
        } else if (scrollCallBack != null && lastScrollState == SCROLL_STATE_DRAGGING) {
            scrollCallBack.onScrollEndDrag(computeVerticalScrollOffset());
        }
        // Updated after the checks, so the next call compares against the state this one left.
        lastScrollState = state;
    }

    private int headerCount() {
        return header != null ? 1 : 0;
    }

    private boolean hasFooter() {
        // The trailing cell exists for a JS footer or, once the full list is loaded, for a
        // non-empty end text.
        return footer != null || fullListLoaded && !TextUtils.isEmpty(noDataText);
    }

    private String videoOf(int index) {
        Object video = items.get(index).get("video");
        // A non-string value is treated as no video.
        return video instanceof String ? (String) video : null;
    }

    /**
     * Puts view into container, out of the cell that held it before.
     */
    private static void place(View view, ViewGroup container) {
        // A view can have only one parent, so it is first removed from the recycled cell that held
        // it. If it already sits in container, nothing changes.
        if (view != null && view.getParent() != container) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
        }
    }

    private class ListAdapter extends Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            // Header, items and trailing cell: with a header, 10 items and the end text shown,
            // there are 12 positions.
            return headerCount() + items.size() + (hasFooter() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerCount()) {
                return TYPE_HEADER;
            }
            // Every position after the items maps to the footer type.
            return position - headerCount() < items.size() ? TYPE_ITEM : TYPE_FOOTER;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_ITEM) {
                return new ItemHolder(parent.getContext());
            }
            // Header and footer share one cell layout: a vertical box with a container for the JS
            // view at child 0 and the end text at child 1.
            LinearLayout cell = new LinearLayout(parent.getContext());
            cell.setOrientation(LinearLayout.VERTICAL);
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Full span makes the cell cross all columns instead of sitting in one.
            params.setFullSpan(true);
            cell.setLayoutParams(params);
            cell.addView(new FrameLayout(parent.getContext()));
            TextView end = new TextView(parent.getContext());
            end.setGravity(Gravity.CENTER);
            cell.addView(end);
            return new ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (holder instanceof ItemHolder) {
                ((ItemHolder) holder).bind(position - headerCount());
                return;
            }
            ViewGroup cell = (ViewGroup) holder.itemView;
            ViewGroup container = (ViewGroup) cell.getChildAt(0);
            // Moves the header or the footer into this recycled cell's container, whichever this
            // position holds.
            place(getItemViewType(position) == TYPE_HEADER ? header : footer, container);
            TextView end = (TextView) cell.getChildAt(1);
            // The end text shows only in the trailing cell and only once the full list is loaded;
            // an empty text hides the view.
            end.setText(getItemViewType(position) == TYPE_FOOTER && fullListLoaded ? noDataText : "");
            end.setVisibility(TextUtils.isEmpty(end.getText()) ? GONE : VISIBLE);
        }
    }

    /**
     * An item: its video if it has one, a placeholder for its images, and its other values as text.
     * A tap reports "click" with the item's index.
     */
    private class ItemHolder extends ViewHolder {
        private final VideoView video;
        private final View image;
        private final TextView text;

        ItemHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout cell = (LinearLayout) itemView;
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            video = new VideoView(context);
            // Fixed heights in dp converted to px: 160 for the video and 120 for the image
            // placeholder.
            cell.addView(video, LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(160));
            image = new View(context);
            image.setBackgroundColor(Color.LTGRAY);
            cell.addView(image, LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(120));
            text = new TextView(context);
            cell.addView(text);
            cell.setOnClickListener(v -> {
                // The position is read at tap time, not kept from bind, so it stays right after
                // inserts and removes. NO_POSITION means the holder is leaving the list.
                if (itemListener != null && getAdapterPosition() != NO_POSITION) {
                    itemListener.onItemEvent("click", getAdapterPosition() - headerCount());
                }
            });
        }

        void bind(int index) {
            boolean hasImage = false;
            StringBuilder values = new StringBuilder();
            // Any value whose string form starts with "http" marks an image and is left out of the
            // text; other values are joined one per line. For example, {title:"A", video:"http…"}
            // gives text "A", with the video shown and the image hidden.
            for (Object value : items.get(index).values()) {
                if (String.valueOf(value).startsWith("http")) {
                    hasImage = true;
                } else {
                    values.append(values.length() > 0 ? "\n" : "").append(value);
                }
            }
            video.setVisibility(hasVideoAtIndex(index) ? VISIBLE : GONE);
            // The placeholder is hidden whenever a video is shown, so a cell never shows both.
            image.setVisibility(hasImage && !hasVideoAtIndex(index) ? VISIBLE : GONE);
            text.setText(values);
            // Carries out a deferred playVideo request once its cell is bound.
            if (index == playIndex) {
                play(index);
            }
        }

        void play(int index) {
            // Hands this cell's VideoView to the shared player, which pauses the video playing
            // before.
            VideoPlayerManager.getInstance(getContext()).play(video, videoOf(index));
        }
    }
}
