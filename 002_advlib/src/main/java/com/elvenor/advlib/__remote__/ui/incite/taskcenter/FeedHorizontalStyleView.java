/*
 * Builds a horizontally swipeable feed of ad banners from a cached JSON style. getView looks up
 * the style for mAdslotStyle in JsonCache, inflates it with Paser and hands the root view to the
 * listener. If the inflated tree has a ViewPager with id "viewpager", it then fills that pager
 * with one ADBanner page per ICliBundle using LocalPagerAdapter. LoopPagerAdapter is an
 * alternative adapter that pads the list at both ends. The listener gets nothing when the style is
 * missing, its JSON is empty, or inflation returns null.
 */
package com.elvenor.advlib.__remote__.ui.incite.taskcenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elvenor.advlib.__remote__.core.proto.utils.PixelUtils;
import com.elvenor.advlib.__remote__.ui.banner.json2view.Paser;
import com.elvenor.advlib.__remote__.ui.banner.json2view.bean.JsonStyleBean;
import com.elvenor.advlib.__remote__.ui.banner.json2view.cache.JsonCache;
import com.elvenor.advlib.core.ICliBundle;
import com.elvenor.advlib.ui.banner.ADBanner;

import java.util.ArrayList;
import java.util.List;

public class FeedHorizontalStyleView extends AggregateView {

    /**
     * Set only when the inflated layout contains a ViewPager under that id; it stays null
     * otherwise.
     */
    protected ViewPager mViewPager;
    /**
     * Root of the view tree inflated from the cached style.
     */
    protected View baseView;

    public FeedHorizontalStyleView(Context context, List<ICliBundle> iCliBundleList, String adslotStyle) {
        super(context, iCliBundleList, adslotStyle);
    }

    @Override
    public void getView(final Paser.OnViewListener listener) {
        final JsonStyleBean style = JsonCache.hasLocalJsonWithRecode(mAdslotStyle, 0, null);
        if (style != null && !TextUtils.isEmpty(style.getStyleJson())) {
            Paser paser = new Paser(mContext, null, null);
            baseView = paser.json2vieWithRecode(style);
            if (baseView != null) {
                // The listener receives the root view before the pager is filled, so a layout
                // without a ViewPager still reaches the caller.
                listener.onSuccess(baseView);

                // The lookup goes through the same Paser instance that inflated the style.
                View viewPagerView = paser.getViewById("viewpager");

                if (viewPagerView instanceof ViewPager) {
                    mViewPager = (ViewPager) viewPagerView;
                    fillAllViews(mICliBundleList);
                }
            }
        }
    }

    /**
     * Relies on mViewPager being non-null, which holds because it is only called right after the
     * assignment above.
     */
    private void fillAllViews(List<ICliBundle> iCliBundleList) {
        PagerAdapter localPagerAdapter = new LocalPagerAdapter(mContext, iCliBundleList);
        mViewPager.setAdapter(localPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Starts at -1 and keeps the previous positionOffset between onPageScrolled calls.
            float lastPositionOffset = -1;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (positionOffset == 0 && !(lastPositionOffset > 0.5) && lastPositionOffset > 0) {

                }
                lastPositionOffset = positionOffset;
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * One page per bundle in list order, with no wrap-around.
     */
    static class LocalPagerAdapter extends PagerAdapter {
        private Context mContext;
        private List<ADBanner> mItemViews = new ArrayList<>();
        private boolean isLoop = false;
        private List<ICliBundle> iCliBundleList;

        public boolean isLoop() {
            return isLoop;
        }

        public List<ADBanner> getItemViews() {
            return mItemViews;
        }

        public LocalPagerAdapter(Context context, List<ICliBundle> iCliBundleList) {
            mContext = context;
            this.iCliBundleList = iCliBundleList;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages.
            return iCliBundleList == null ? 0 : iCliBundleList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key is the view itself, which is exactly what instantiateItem returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page fills the width, wraps its content height, and has a 20dp right margin
            // converted to pixels by PixelUtils.dp2px.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.
                    LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, PixelUtils.dp2px(mContext, 20), 0);
            // A new ADBanner is created each time a page is instantiated and is removed again in
            // destroyItem, so no views are reused.
            ADBanner view = new ADBanner(mContext, null);
            view.UpdateView(iCliBundleList.get(position));
            container.addView(view, layoutParams);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Same page layout as LocalPagerAdapter, but each position is mapped onto the bundle list with
     * extra pages at both ends.
     */
    static class LoopPagerAdapter extends PagerAdapter {
        private Context mContext;
        private List<ADBanner> mItemViews = new ArrayList<>();
        private boolean isLoop = false;
        private List<ICliBundle> iCliBundleList;

        public boolean isLoop() {
            return isLoop;
        }

        public List<ADBanner> getItemViews() {
            return mItemViews;
        }

        public LoopPagerAdapter(Context context, List<ICliBundle> iCliBundleList) {
            mContext = context;
            this.iCliBundleList = iCliBundleList;
        }

        @Override
        public int getCount() {
            // Example: a null list gives 0 pages, one bundle gives 1 page with isLoop left false,
            // and three bundles give 5 pages with isLoop set to true.
            int count = 1;
            if (iCliBundleList == null) {
                count = 0;
            } else if (iCliBundleList.size() != 1) {
                // 多于一个时首尾各多加一页，用于循环滑动
                isLoop = true;
                count = iCliBundleList.size() + 2;
            }
            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.
                    LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, PixelUtils.dp2px(mContext, 20), 0);
            ADBanner view = new ADBanner(mContext, null);
            // With three bundles, positions 0 to 4 show items 2, 0, 1, 2 and 0.
            if (!isLoop) {
                view.UpdateView(iCliBundleList.get(position));
            } else if (position == 0) {
                // 首页显示最后一条
                view.UpdateView(iCliBundleList.get(iCliBundleList.size() - 1));
            } else if (position == iCliBundleList.size() + 1) {
                // 末页显示第一条
                view.UpdateView(iCliBundleList.get(0));
            } else {
                view.UpdateView(iCliBundleList.get(position - 1));
            }
            container.addView(view, layoutParams);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
