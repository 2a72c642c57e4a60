/*
 * Tests FeedHorizontalStyleView, which builds a named style and passes its root view to a
 * listener. With the feedhorizontal style, its ViewPager holds one ADBanner per bundle, in list
 * order. An unknown style never calls the listener, and a style without a pager still delivers its
 * root and leaves mViewPager null.
 */
package com.elvenor.advlib.__remote__.ui.incite.taskcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.elvenor.advlib.core.ICliBundle;
import com.elvenor.advlib.ui.banner.ADBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedHorizontalStyleViewTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<View> roots = new ArrayList<>();

    /**
     * The bundle carries only a title, which ADBanner shows; no image_url is set.
     */
    private static ICliBundle ad(String title) {
        ICliBundle bundle = new ICliBundle();
        bundle.tbundle.putString("title", title);
        return bundle;
    }

    @Test
    public void theListenerGetsTheRootAndThePagerHoldsOneBannerPerBundle() {
        new FeedHorizontalStyleView(activity, Arrays.asList(ad("first"), ad("second")), "feedhorizontal").getView(root -> {
            roots.add(root);
            // The root is attached to the Activity, and the main looper is idled below, so the
            // pager can lay out and add its page views before the child count is checked.
            activity.setContentView(root);
        });
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = (ViewPager) ((ViewGroup) roots.get(0)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        // The adapter count and the child count are both 2, so both pages exist as views and not
        // only in the adapter.
        assertEquals(2, pager.getChildCount());
        for (int i = 0; i < 2; i++) {
            ADBanner banner = (ADBanner) pager.getChildAt(i);
            // Index 1 of each banner is its title, which comes after the image.
            assertEquals(i == 0 ? "first" : "second", ((TextView) banner.getChildAt(1)).getText().toString());
        }
    }

    @Test
    public void anUnknownStyleNeverCallsTheListener() {
        // fail() inside the listener makes any call to it fail the test.
        new FeedHorizontalStyleView(activity, Arrays.asList(ad("first")), "nosuchstyle").getView(root -> fail());
    }

    @Test
    public void aStyleWithoutAPagerStillDeliversTheRoot() {
        FeedHorizontalStyleView view = new FeedHorizontalStyleView(activity, Arrays.asList(ad("first")), "vouchercentertoast");
        view.getView(roots::add);

        // Without a pager, the root given to the listener is the view's own baseView.
        assertSame(view.baseView, roots.get(0));
        assertNull(view.mViewPager);
    }
}
