/*
 * Robolectric tests of the views built from JSON styles. Each shipped style must build through
 * Paser and hold the views, by id and type, that its callers look up. ToastUtils must show both
 * plain and span-styled text in the vouchercentertoast style. SafeDialog must show and dismiss as
 * usual, but must stay hidden once its Activity is finishing. All three tests use one Activity
 * that Robolectric builds and sets up for each test instance.
 */
package com.elvenor.advlib.__remote__.ui.banner.json2view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.elvenor.advlib.__remote__.framework.Ch4omeFw.dialog.SafeDialog;
import com.elvenor.advlib.__remote__.ui.banner.json2view.bean.JsonStyleBean;
import com.elvenor.advlib.__remote__.ui.banner.json2view.cache.JsonCache;
import com.elvenor.advlib.__remote__.ui.incite.ToastUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StyledViewsTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets a fresh, resumed Activity
     * to use as the context for views, toasts and the dialog.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void paserBuildsEachShippedStyleWithTheViewsItsCallersLookUp() {
        // Maps each type name used in the style table to the class the found view must be an
        // instance of. A name missing here makes types.get return null, and the test then throws.
        Map<String, Class<?>> types = Map.of("TextView", TextView.class, "ImageView", ImageView.class,
                "LinearLayout", LinearLayout.class, "FrameLayout", FrameLayout.class, "View", View.class,
                "ViewPager", ViewPager.class);
        // One row per style: the style name first, then one "id Type" entry for each view that the
        // style's callers find by id.
        String[][] styles = {
                {"feedhorizontal", "viewpager ViewPager"},
                {"voucherlistitem", "tvTitle TextView", "tvVoucherNum TextView", "tvSubTitle TextView",
                        "tvTaskUnComplete TextView", "tvTaskComplete TextView", "ivCommonIcon ImageView",
                        "llTaskComplete LinearLayout", "ivDivider View"},
                {"voucherciliulayout", "llCiLiuContent LinearLayout"},
                {"voucherkingkongitem", "flKingKongBubble FrameLayout", "llKingKongWithdrawInfo LinearLayout",
                        "llAppIcon LinearLayout", "ivKingKongWithdrawCount ImageView", "ivAppIcon ImageView",
                        "tvKingKongCountTime TextView", "tvKingKongBottomText TextView"},
                {"vouchersuccessdialog", "closeBtn ImageView", "dialogtitle TextView", "positiveBtn TextView",
                        "tvVoucherCount TextView"},
                {"vouchercenterruledialog", "closeBtn ImageView", "tvContent TextView"},
                {"vouchercentertoast", "toastText TextView"},
        };
        for (String[] style : styles) {
            // A new Paser for each style keeps that style's lookups apart from the styles built
            // before it.
            Paser paser = new Paser(activity, null, null);
            // hasLocalJsonWithRecode gives the stored JSON for the style name. A null from
            // json2vieWithRecode means the style did not build, and the style name is then the
            // failure message.
            assertNotNull(style[0], paser.json2vieWithRecode(JsonCache.hasLocalJsonWithRecode(style[0])));
            for (int i = 1; i < style.length; i++) {
                // For example, "tvTitle TextView" splits into the id "tvTitle" and the type name
                // "TextView".
                String[] view = style[i].split(" ");
                assertTrue(style[i], types.get(view[1]).isInstance(paser.getViewById(view[0])));
            }
            // An id that the style lacks gives null rather than an exception.
            assertNull(paser.getViewById("nosuchid"));
        }
        // A style name with no stored JSON gives null.
        assertNull(JsonCache.hasLocalJsonWithRecode("nosuchstyle"));
        // A style whose root is a view type the parser does not build (here Spinner) gives no
        // view.
        assertNull(new Paser(activity).json2vieWithRecode(new JsonStyleBean("bad", 0, "{\"type\": \"Spinner\"}")));
    }

    @Test
    public void showShortHorizontalShowsThePlainAndTheStyledText() {
        // With plain text, the toast's first child TextView must show the string exactly as given.
        ToastUtils.showShortHorizontal(activity, "任务失败，请稍后重试～", "vouchercentertoast");
        assertEquals("任务失败，请稍后重试～", toastText().toString());

        SpannableStringBuilder styled = new SpannableStringBuilder("提现券+3\n提现券发放成功");
        // The span covers characters 0 to 6, which is the first line and its newline. The check
        // below counts one ForegroundColorSpan to prove the styling reaches the toast and is not
        // flattened to a plain string.
        styled.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ToastUtils.showShortHorizontal(activity, styled, "vouchercentertoast");
        CharSequence shown = toastText();
        assertEquals(styled.toString(), shown.toString());
        assertEquals(1, ((Spanned) shown).getSpans(0, shown.length(), ForegroundColorSpan.class).length);
        // Both calls showed a toast; neither was dropped.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    private static CharSequence toastText() {
        // The toast's custom view is a ViewGroup whose first child holds the text.
        // VoucherCenterActivityTest reads toasts the same way.
        return ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText();
    }

    @Test
    public void safeDialogShowsAndDismissesButNotForAFinishingActivity() {
        SafeDialog dialog = new SafeDialog(activity);
        dialog.setContentView(new TextView(activity));
        dialog.show();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        assertFalse(dialog.isShowing());

        // Once the Activity is finishing, show must leave the dialog hidden and must not throw,
        // since a throw would fail this test.
        activity.finish();
        dialog.show();
        assertFalse(dialog.isShowing());
    }
}
