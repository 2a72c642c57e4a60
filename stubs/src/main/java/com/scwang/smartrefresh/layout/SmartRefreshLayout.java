// Stand-in for SmartRefreshLayout 1.x: a layout around one scrolling content. A pull down while
// the content is at its top, released past the trigger, refreshes; a pull up while it is at its end
// loads more; finishRefresh/finishLoadMore close them again. Header and footer see every state.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int mTouchSlop;
    /**
     * How far the header and footer reach: 100 dp.
     */
    private final float mExtent;
    private View mContent;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private RefreshState mState = RefreshState.None;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    /**
     * Off by default here; the library turns it on by default, and then it also starts loading
     * when the content is scrolled to its end, with no pull.
     */
    private boolean mEnableAutoLoadMore;
    private float mHeaderTriggerRate = 1f;
    private float mDownY;
    private final Runnable mFinishRefresh = () -> finish(RefreshState.Refreshing);
    private final Runnable mFinishLoadMore = () -> finish(RefreshState.Loading);

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mExtent = 100 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = getChildAt(0);
    }

    public void setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
    }

    /**
     * With auto load more, a pull up past the end loads at once, without waiting for the release.
     */
    public void setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
    }

    /**
     * A pull down of at least rate times the header's reach refreshes when released.
     */
    public void setHeaderTriggerRate(float rate) {
        mHeaderTriggerRate = rate;
    }

    /**
     * A second call adds another header view beside the first; the library removes the old
     * header's view before it adds the new one.
     */
    public void setRefreshHeader(RefreshHeader header) {
        mHeader = header;
        header.getView().setVisibility(INVISIBLE);
        addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setRefreshFooter(RefreshFooter footer) {
        mFooter = footer;
        footer.getView().setVisibility(INVISIBLE);
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public RefreshState getState() {
        return mState;
    }

    /**
     * Ends a refresh after delayed ms; a later call replaces a pending one.
     */
    @Override
    public void finishRefresh(int delayed) {
        removeCallbacks(mFinishRefresh);
        postDelayed(mFinishRefresh, delayed);
    }

    @Override
    public void finishLoadMore(int delayed) {
        removeCallbacks(mFinishLoadMore);
        postDelayed(mFinishLoadMore, delayed);
    }

    public void closeHeaderOrFooter() {
        moveTo(RefreshState.None, 0);
    }

    /**
     * Goes straight back to None; the library first passes through RefreshFinish or LoadFinish and
     * keeps the result shown for as long as the header's onFinish returns.
     */
    private void finish(RefreshState running) {
        if (mState == running) {
            moveTo(RefreshState.None, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mState == RefreshState.None) {
            float dy = ev.getY() - mDownY;
            return dy > mTouchSlop && mEnableRefresh && !canScroll(mContent, -1)
                    || dy < -mTouchSlop && mEnableLoadMore && !canScroll(mContent, 1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dy > 0 && mEnableRefresh && mState.ordinal() <= RefreshState.ReleaseToRefresh.ordinal()) {
                    moveTo(dy < mHeaderTriggerRate * mExtent ? RefreshState.PullDownToRefresh : RefreshState.ReleaseToRefresh, dy);
                } else if (dy < 0 && (mState == RefreshState.None || mState == RefreshState.PullUpToLoad || mState == RefreshState.ReleaseToLoad)) {
                    moveTo(mEnableAutoLoadMore ? RefreshState.Loading
                            : -dy < mExtent ? RefreshState.PullUpToLoad : RefreshState.ReleaseToLoad, dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mState == RefreshState.ReleaseToRefresh) {
                    moveTo(RefreshState.Refreshing, mHeaderTriggerRate * mExtent);
                } else if (mState == RefreshState.ReleaseToLoad) {
                    moveTo(RefreshState.Loading, -mExtent);
                } else if (mState != RefreshState.Refreshing && mState != RefreshState.Loading) {
                    moveTo(RefreshState.None, 0);
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Shifts the content by offset (header above it, footer below it) and, when the state
     * changes, tells the header and footer and starts a refresh or a load.
     */
    private void moveTo(RefreshState state, float offset) {
        // Offsets are applied at once; the library animates the content, header and footer back to
        // rest instead.
        mContent.setTranslationY(offset);
        if (mHeader != null) {
            mHeader.getView().setTranslationY(offset - mHeader.getView().getHeight());
            mHeader.getView().setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        }
        if (mFooter != null) {
            mFooter.getView().setTranslationY(offset + mFooter.getView().getHeight());
            mFooter.getView().setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        }
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mHeader != null) {
            mHeader.onStateChanged(this, old, state);
        }
        if (mFooter != null) {
            mFooter.onStateChanged(this, old, state);
        }
        if (state == RefreshState.Refreshing && mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        } else if (state == RefreshState.Loading && mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    private static boolean canScroll(View view, int direction) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (canScroll(((ViewGroup) view).getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
