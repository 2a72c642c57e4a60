/*
 * Runs under Robolectric as a JUnit test, which main can also launch, to print the texts that two
 * ad library screens show. The test first points the library at a local VoucherServer and gives
 * that server three task records. It then builds VoucherCenterActivity and prints its visible
 * texts. Next it requests native ads for two slots, builds a horizontal feed view from the ads
 * that loaded, and prints that view's texts. The order matters: settle runs after each step, so
 * that server answers posted to the main thread are handled before the next step reads their
 * results.
 */
package com.jaltetro.shihuimiao.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvenor.advlib.__remote__.ui.incite.taskcenter.FeedHorizontalStyleView;
import com.elvenor.advlib.__remote__.ui.incite.vouchercenter.view.VoucherCenterActivity;
import com.elvenor.advlib.core.AdRequestParam;
import com.elvenor.advlib.core.ICliBundle;
import com.elvenor.advlib.core.ICliFactory;
import com.elvenor.advlib.core.IMultiAdObject;

import example.adplatform.VoucherServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the ad library's voucher center page (against the voucher-server stand-in, given a few
 * tasks) and the horizontal feed of ads, under Robolectric, and prints the texts that they show.
 */
@RunWith(RobolectricTestRunner.class)
public class VoucherCenterExample {

    public static void main(String[] args) {
        // runClasses picks up the RunWith annotation, so the test runs inside Robolectric even
        // when it is started from main.
        Result result = JUnitCore.runClasses(VoucherCenterExample.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // The exit code is 0 only when every test passed, and 1 otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        VoucherServer server = new VoucherServer();
        // The property is set before any page is built or any ad is requested, so that the library
        // talks to this server.
        System.setProperty("advlib.server", server.url());
        server.putTask("{\"id\":1,\"adType\":4,\"slotId\":\"video\",\"title\":\"看视频领券\",\"ticket\":2,\"dailyLimit\":3,\"interval\":60}");
        server.putTask("{\"id\":3,\"adType\":11,\"slotId\":\"lahuo\",\"title\":\"打开应用\",\"desc\":\"打开%s玩5秒\","
                + "\"titleTicket\":\"2\",\"subStartTitle\":\"去打开\",\"ticket\":2,\"dailyLimit\":2}");
        server.putTask("{\"id\":5,\"adType\":44,\"title\":\"互动游戏\",\"desc\":\"玩一局\",\"titleTicket\":\"1\","
                + "\"subStartTitle\":\"去玩\",\"ticket\":1,\"dailyLimit\":1,\"h5_url\":\"https://h5.example/game\"}");
        Activity page = Robolectric.buildActivity(VoucherCenterActivity.class).setup().get();
        settle();
        System.out.println("voucher center:");
        print(page.getWindow().getDecorView());

        // Only the load callback fills this list, and failures are ignored. It can end with zero,
        // one or two bundles, in the order the loads arrive.
        List<ICliBundle> ads = new ArrayList<>();
        for (String slot : new String[]{"feed-1", "feed-2"}) {
            new ICliFactory(page).createNativeMultiAdRequest().invokeADV(new AdRequestParam.Builder().adslotID(slot)
                    .adLoadListener(new AdRequestParam.ADLoadListener() {
                        @Override
                        public void onADLoaded(IMultiAdObject ad) {
                            ads.add(ad.convert2ICliBundle());
                        }

                        @Override
                        public void onAdFailed(String message) {
                        }
                    }).build());
        }
        // Without this wait, the loads may not have arrived yet, and the feed view would be built
        // from an empty list.
        settle();
        Activity feedPage = Robolectric.buildActivity(Activity.class).setup().get();
        // getView hands the finished view to the callback, and here the callback makes it the
        // blank Activity's content.
        new FeedHorizontalStyleView(feedPage, ads, "feedhorizontal").getView(feedPage::setContentView);
        settle();
        System.out.println("feed:");
        print(feedPage.getWindow().getDecorView());
        server.stop();
    }

    /** Lets the answers of the servers reach the main thread (2 s at most). */
    private static void settle() {
        // 20 rounds of a 100 ms poll give the 2 s ceiling.
        for (int i = 0; i < 20; i++) {
            ((ShadowPausedLooper) shadowOf(Looper.getMainLooper())).poll(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void print(View view) {
        // isShown is false if the view or any ancestor is not visible, so hidden and empty texts
        // are skipped.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // The walk is depth-first in child order, so texts print in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
