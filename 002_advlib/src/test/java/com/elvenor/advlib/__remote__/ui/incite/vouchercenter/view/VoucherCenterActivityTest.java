/*
 * Drives VoucherCenterActivity through Robolectric against a local VoucherServer and the AdService
 * ads. setUp points the library at the server, clears the booked ads and registers seven tasks,
 * one for each row kind. Each test opens the page, taps rows and advances the paused main looper
 * to play videos, show interstitials, follow downloads and simulate time spent in a tried app.
 * Results are read from the row views, the latest toast and dialog, the next started Activity and
 * log lines under the VoucherCenter tag. tearDown destroys the page unless the test already has,
 * then stops the server.
 */
package com.elvenor.advlib.__remote__.ui.incite.vouchercenter.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.elvenor.advlib.__remote__.framework.DownloadManUtils.DownloadMan;
import com.elvenor.advlib.__remote__.framework.UniBundle;
import com.elvenor.advlib.__remote__.ui.incite.EventBus;
import com.elvenor.advlib.ui.front.ADBrowser;

import example.adplatform.VoucherServer;
import stub.ads.AdService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The voucher center page against the voucher-server stand-in, with its ads from the ad service
 * stand-in and the apps of its tasks installed through Robolectric's package manager.
 */
@RunWith(RobolectricTestRunner.class)
public class VoucherCenterActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private VoucherServer server;
    private ActivityController<VoucherCenterActivity> page;

    @Before
    public void setUp() throws Exception {
        server = new VoucherServer();
        // Set before any page opens, so every request the library makes goes to this server;
        // tearDown clears it.
        System.setProperty("advlib.server", server.url());
        // BOOKED is static and shared by all tests. Clearing it means a slot gets an ad only when
        // a test books one.
        AdService.BOOKED.clear();
        // The arguments are id, adType, slotId and dailyLimit. As the first test's order check
        // shows, ad types 4, 2, 11, 33, 44, 55 and 77 become the tile, interstitial,
        // re-activation, new-install, H5, landing-page and CiLiu rows; task 5 has no slot.
        task(1, 4, "video", 2);
        task(2, 2, "inter", 2);
        task(3, 11, "lahuo", 1);
        task(4, 33, "laxin", 1);
        task(5, 44, "", 1);
        task(6, 55, "land", 1);
        task(7, 77, "ciliu", 1);
    }

    @After
    public void tearDown() {
        // Some tests destroy the page themselves, so it is destroyed here only if still alive.
        if (!page.get().isDestroyed()) {
            page.pause().stop().destroy();
        }
        server.stop();
        System.clearProperty("advlib.server");
    }

    @Test
    public void showsATileAndARowPerTaskWithItsTitleAndTicket_aTaskAtItsDailyLimitShowsDone() throws Exception {
        get("/vouchercenter/add?taskId=5");
        // The add request above uses up task 5's single daily count on the server before the page
        // opens, so the H5 row loads as done.
        open();

        List<Class<?>> kinds = new ArrayList<>();
        // mLayouts holds the page's rows in display order.
        page.get().mLayouts.forEach(layout -> kinds.add(layout.getClass()));
        assertEquals(Arrays.asList(VoucherCenterKingKongItem.class, VoucherCenterComInterItem.class,
                VoucherCenterCommonLaHuoItem.class, VoucherCenterCommonLaXinItem.class, VoucherCenterCommonHDItem.class,
                VoucherCenterComLandPageItem.class, VoucherCenterCiLiuLayout.class), kinds);
        VoucherCenterCommonItem interaction = row(VoucherCenterComInterItem.class);
        assertEquals("task2", interaction.mTvTitle.getText().toString());
        // The tip "2+" matches the titleTicket "2" that task() sets.
        assertEquals("2+", interaction.mTvTitleTip.getText().toString());
        assertEquals(View.VISIBLE, interaction.mTvTaskUnComplete.getVisibility());
        VoucherCenterCommonItem h5 = row(VoucherCenterCommonHDItem.class);
        // Task 5 was already added once against its daily limit of 1, so its row shows done.
        assertEquals(View.VISIBLE, h5.llTaskComplete.getVisibility());
        assertEquals(View.GONE, h5.mTvTaskUnComplete.getVisibility());
    }

    @Test
    public void aKingKongVideoAddsAVoucher_theToastAndTheDialogShowIt_thenTheTileCountsDownAndIsDoneAtItsLimit() {
        open();
        VoucherCenterKingKongItem tile = row(VoucherCenterKingKongItem.class);
        // The bubble shows a countdown between plays and the done text once the limit is reached.
        TextView bubble = (TextView) tile.findViewById("tvKingKongCountTime");

        watchVideo(tile);
        // The toast shows the task's ticket of 2, followed by the success line.
        assertEquals("提现券+2\n提现券发放成功", toast());
        // The success dialog's child at index 2 shows the running total: 2 after one video and 4
        // after two, at a ticket of 2 each.
        until(() -> dialogText(2).equals("2"));
        assertTrue(bubble.getText().toString().startsWith("00:0"));
        assertEquals(View.GONE, tile.findViewById("llKingKongWithdrawInfo").getVisibility());

        // Advancing 60 s, the task's interval, ends the countdown: the withdraw info shows again
        // and the bubble hides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(View.VISIBLE, tile.findViewById("llKingKongWithdrawInfo").getVisibility());
        assertEquals(View.GONE, bubble.getVisibility());

        // The second play reaches the tile's dailyLimit of 2, so the bubble then shows the done
        // text.
        watchVideo(tile);
        until(() -> dialogText(2).equals("4"));
        assertEquals("已完成", bubble.getText().toString());
    }

    @Test
    public void aNewInstallIsDownloaded_installed_thenTriedFor15s() {
        // The ad is booked before laXinRow opens the page, so the row's first ad request finds it.
        book("laxin", "com.example.newapp");
        VoucherCenterCommonLaXinItem row = laXinRow();

        row.mTvTaskUnComplete.performClick();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        Cursor enqueued = downloads.query(new DownloadManager.Query());
        enqueued.moveToFirst();
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(enqueued.getLong(0)));
        // The download URL is the ad's c_url with a click_event parameter added.
        assertTrue(request.getUri().toString().startsWith("https://ads.example/com.example.newapp?click_event="));
        assertEquals("连接中", row.mTvTaskUnComplete.getText().toString());
        request.setStatus(DownloadManager.STATUS_RUNNING);
        request.setTotalSize(200);
        // 80 of 200 bytes gives 40%, which the button shows once the looper has run for 500 ms.
        request.setBytesSoFar(80);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("40%", row.mTvTaskUnComplete.getText().toString());
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("立即安装", row.mTvTaskUnComplete.getText().toString());

        install("com.example.newapp");
        // Installing the package is not enough by itself; the row changes to the claim text only
        // after the package-added broadcast.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.newapp")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("领取提现券", row.mTvTaskUnComplete.getText().toString());

        row.mTvTaskUnComplete.performClick();
        // 15 s away from the page is the try time for a new install; the re-activation and CiLiu
        // rows use 5 s below.
        tryApp(15000);
        until(() -> row.llTaskComplete.getVisibility() == View.VISIBLE);
        assertEquals("提现券+2\n提现券发放成功", toast());
    }

    @Test
    public void aNewInstallWhoseNextAdFailsAsksForAnotherAtTheNextClick() throws Exception {
        // Redefining task 4 with a daily limit of 2 makes the row ask for a next ad once the first
        // is done.
        task(4, 33, "laxin", 2);
        book("laxin", "com.example.newapp");
        install("com.example.newapp");
        VoucherCenterCommonLaXinItem row = laXinRow();
        // Clearing the booked ads after the row has its first ad makes the next ad request fail.
        AdService.BOOKED.clear();

        row.mTvTaskUnComplete.performClick();
        tryApp(15000);
        // The logged failure of the new-install ad request is what makes the next tap show the
        // no-task toast.
        until(() -> logged("拉新任务接口请求失败"));
        row.mTvTaskUnComplete.performClick();
        assertEquals("暂未获取到该任务，请稍后再试～", toast());
    }

    @Test
    public void aNewInstallsNextAdLeavesNoListenerOnTheFirstAdsDownloadOnceThePageEnds() throws Exception {
        task(4, 33, "laxin", 2);
        book("laxin", "com.example.newapp");
        VoucherCenterCommonLaXinItem row = laXinRow();
        row.mTvTaskUnComplete.performClick();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor enqueued = downloads.query(new DownloadManager.Query());
        enqueued.moveToFirst();
        shadowOf(shadowOf(downloads).getRequest(enqueued.getLong(0))).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        install("com.example.newapp");
        // A second ad for the same slot, for another package, becomes the row's next ad after the
        // first one completes.
        book("laxin", "com.example.other");

        row.mTvTaskUnComplete.performClick();
        tryApp(15000);
        until(() -> "提现券+2\n提现券发放成功".equals(toast()));
        page.pause().stop().destroy();
        // After the page ends, the first ad's download holds no listener for that package.
        assertNull(DownloadMan.get(app, "https://ads.example/com.example.newapp").findListener("com.example.newapp"));
    }

    @Test
    public void aReActivationAdForAnAppNotInstalledIsRetried_theInstalledAppIsTriedFor5s() {
        book("lahuo", "com.example.game");
        open();
        VoucherCenterCommonLaHuoItem row = row(VoucherCenterCommonLaHuoItem.class);
        // The booked game is not installed yet, so the page logs it and drops the ad.
        until(() -> logged("待拉活应用未安装"));

        install("com.example.game");
        row.mTvTaskUnComplete.performClick();
        assertEquals("暂未获取到该任务，请稍后再试～", toast());
        // After the no-task toast, the ad is requested again. The subtitle becomes the task's desc
        // "open %s" filled with the ad's appName "App".
        until(() -> row.mTvSubTitle.getText().toString().equals("open App"));

        row.mTvTaskUnComplete.performClick();
        tryApp(5000);
        until(() -> row.llTaskComplete.getVisibility() == View.VISIBLE);
        assertEquals("提现券+2\n提现券发放成功", toast());
    }

    @Test
    public void theCiLiuBlockShowsRowsForTheRemainingCount_aRowsAppTriedFor5sAddsAVoucher_theEndedPageLetsAllGo() throws Exception {
        // Two ads are queued, but task 7's daily limit of 1 leaves room for only one row.
        server.putCiLiuAd("ciliu", ad("com.example.old"));
        server.putCiLiuAd("ciliu", ad("com.example.other"));
        install("com.example.old");
        open();
        VoucherCenterCiLiuLayout ciLiu = row(VoucherCenterCiLiuLayout.class);
        until(() -> ciLiu.mItems.size() == 1);
        VoucherCenterCiLiuItem item = ciLiu.mItems.get(0);
        assertEquals("open App", item.mTvSubTitle.getText().toString());

        item.mTvTaskUnComplete.performClick();
        tryApp(5000);
        until(() -> item.llTaskComplete.getVisibility() == View.VISIBLE);
        assertEquals("提现券+2\n提现券发放成功", toast());

        page.pause().stop().destroy();
        // Every observer the page registered on EventBus is removed once the page is destroyed.
        assertEquals(0, EventBus.get().countObservers());
    }

    @Test
    public void anInterstitialCountsItsFirstClickOnly_theRowIsDoneAtItsLimitUntilTheNextDay() {
        open();
        VoucherCenterCommonItem row = row(VoucherCenterComInterItem.class);

        row.mTvTaskUnComplete.performClick();
        View ad = interstitial();
        // The same interstitial's ad is clicked twice, but only the first click counts, so with a
        // limit of 2 the row stays open.
        ad.performClick();
        ad.performClick();
        assertEquals(View.VISIBLE, row.mTvTaskUnComplete.getVisibility());

        row.mTvTaskUnComplete.performClick();
        interstitial().performClick();
        // The second interstitial's click reaches the limit of 2.
        assertEquals(View.VISIBLE, row.llTaskComplete.getVisibility());
        assertEquals(View.GONE, row.mTvTaskUnComplete.getVisibility());

        // As on the next day: the day that the row last counted in is yesterday.
        UniBundle.putInt("new_day_2", (int) LocalDate.now().toEpochDay() - 1);
        // Reopening the page reads the stored day again, and the row's count starts over.
        page.pause().stop().destroy();
        open();
        assertEquals(View.VISIBLE, row(VoucherCenterComInterItem.class).mTvTaskUnComplete.getVisibility());
    }

    @Test
    public void aLandingPageAfterAFailedAdRequestAndAnH5PageOpenAndCountForTheDay() {
        open();
        VoucherCenterCommonItem land = row(VoucherCenterComLandPageItem.class);
        // No landing ad is booked when the page opens, so the first request fails. Tapping after
        // booking one shows the no-task toast and starts a new request, whose answer is logged.
        until(() -> logged("落地页任务接口请求失败"));

        book("land", "com.example.shop");
        land.mTvTaskUnComplete.performClick();
        assertEquals("暂未获取到该任务，请稍后再试～", toast());
        until(() -> logged("监听到落地页任务广告请求返回"));
        land.mTvTaskUnComplete.performClick();
        // The landing row opens the ad's h5_url in ADBrowser, passed as the Intent's action.
        assertEquals("https://land.example/com.example.shop", openedPage());
        VoucherCenterCommonItem h5 = row(VoucherCenterCommonHDItem.class);
        h5.mTvTaskUnComplete.performClick();
        assertEquals("https://h5.example/5", openedPage());

        page.pause().stop().destroy();
        open();
        // Both tasks have a limit of 1, so after reopening both rows show done.
        assertEquals(View.VISIBLE, row(VoucherCenterComLandPageItem.class).llTaskComplete.getVisibility());
        assertEquals(View.VISIBLE, row(VoucherCenterCommonHDItem.class).llTaskComplete.getVisibility());
    }

    @Test
    public void aLandingPageTappedAgainBeforeItsNextAdArrivesWaitsForIt() throws Exception {
        task(6, 55, "land", 2);
        book("land", "com.example.shop");
        open();
        VoucherCenterCommonItem land = row(VoucherCenterComLandPageItem.class);
        until(() -> logged("监听到落地页任务广告请求返回"));

        land.mTvTaskUnComplete.performClick();
        assertEquals("https://land.example/com.example.shop", openedPage());
        // Tapping again before the row's next ad has arrived shows the no-task toast and starts no
        // Activity.
        land.mTvTaskUnComplete.performClick();
        assertEquals("暂未获取到该任务，请稍后再试～", toast());
        assertNull(shadowOf(page.get()).getNextStartedActivity());
    }

    @Test
    public void anAddOnANewDayReloadsThePage_whoseInterstitialRowCountsTheClicks() {
        open();
        VoucherCenterKingKongItem tile = row(VoucherCenterKingKongItem.class);
        // Moving the server clock a day ahead makes the next add fall on a new day, which reloads
        // the page with new rows.
        server.offsetSeconds = 24 * 3600;

        watchVideo(tile);
        until(() -> page.get().mLayouts.get(0) != tile);
        VoucherCenterKingKongItem reloaded = row(VoucherCenterKingKongItem.class);
        assertNotSame(tile, reloaded);
        assertEquals(View.VISIBLE, reloaded.findViewById("tvKingKongCountTime").getVisibility());
        // No success dialog stays up after the reload.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        VoucherCenterCommonItem row = row(VoucherCenterComInterItem.class);
        // Two interstitials, each with one counted click, reach the limit of 2 on the new day.
        for (int click = 0; click < 2; click++) {
            row.mTvTaskUnComplete.performClick();
            interstitial().performClick();
        }
        assertEquals(View.VISIBLE, row.llTaskComplete.getVisibility());
        assertEquals(View.GONE, row.mTvTaskUnComplete.getVisibility());
    }

    @Test
    public void anAddThatTheServerRefusesShowsTheFailureToastAndKeepsTheRow() throws Exception {
        book("lahuo", "com.example.game");
        install("com.example.game");
        open();
        VoucherCenterCommonLaHuoItem row = row(VoucherCenterCommonLaHuoItem.class);
        until(() -> row.mTvSubTitle.getText().toString().equals("open App"));
        get("/vouchercenter/add?taskId=3");

        row.mTvTaskUnComplete.performClick();
        tryApp(5000);
        // The server has already counted task 3 for the day (limit 1), so this add is refused: the
        // failure toast shows and the row stays open.
        until(() -> "任务失败，请稍后重试～".equals(toast()));
        assertEquals(View.VISIBLE, row.mTvTaskUnComplete.getVisibility());
        assertEquals(View.GONE, row.llTaskComplete.getVisibility());
    }

    private void task(int id, int adType, String slotId, int dailyLimit) throws Exception {
        // In the task JSON, desc "open %s" becomes "open App" with the ad's appName, ticket 2
        // gives the +2 in the success toast, and h5_url ends in the task id.
        server.putTask("{\"id\":" + id + ",\"adType\":" + adType + ",\"slotId\":\"" + slotId + "\",\"title\":\"task" + id
                + "\",\"desc\":\"open %s\",\"titleTicket\":\"2\",\"subStartTitle\":\"go\",\"ticket\":2,\"dailyLimit\":"
                + dailyLimit + ",\"interval\":60,\"h5_url\":\"https://h5.example/" + id + "\"}");
    }

    private static String ad(String packageName) {
        // c_url is the link the new-install download starts from, and h5_url is the page the
        // landing row opens.
        return "{\"packageName\":\"" + packageName + "\",\"appName\":\"App\",\"interactionType\":2,\"native_material\":"
                + "{\"c_url\":\"https://ads.example/" + packageName + "\",\"h5_url\":\"https://land.example/" + packageName + "\"}}";
    }

    private static void book(String slotId, String packageName) {
        AdService.BOOKED.put(slotId, ad(packageName));
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Robolectric's package manager then reports the package as installed. No broadcast is
        // sent; tests that need one send it themselves.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private void get(String path) throws Exception {
        try (InputStream in = new URL(server.url() + path).openStream()) {
            // Reading the whole body makes sure the server has handled the request before the test
            // goes on.
            in.readAllBytes();
        }
    }

    private void open() {
        // setup() takes the page through create, start and resume. The wait that follows lasts
        // until the rows arrive from the server.
        page = Robolectric.buildActivity(VoucherCenterActivity.class).setup();
        until(() -> !page.get().mLayouts.isEmpty());
    }

    private <T> T row(Class<T> kind) {
        for (BaseVoucherLayout layout : page.get().mLayouts) {
            if (kind.isInstance(layout)) {
                return kind.cast(layout);
            }
        }
        throw new AssertionError("no " + kind.getSimpleName());
    }

    /** Opens the page and gives its new-install row once the row shows its ad. */
    private VoucherCenterCommonLaXinItem laXinRow() {
        open();
        VoucherCenterCommonLaXinItem row = row(VoucherCenterCommonLaXinItem.class);
        until(() -> row.mTvSubTitle.getText().toString().equals("open App"));
        return row;
    }

    /** Taps the tile and plays its video to its end. */
    private void watchVideo(VoucherCenterKingKongItem tile) {
        Dialog before = ShadowDialog.getLatestDialog();
        tile.findViewById("llKingKongWithdrawInfo").performClick();
        // Tapping the tile opens a new dialog, and a changed latest dialog shows that the video
        // has started.
        until(() -> ShadowDialog.getLatestDialog() != before);
        Object toast = ShadowToast.getLatestToast();
        // Running the looper for AdService.PLAY_MS plays the video to its end; the wait then lasts
        // until a new toast, the add's result, appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdService.PLAY_MS));
        until(() -> ShadowToast.getLatestToast() != toast);
    }

    /** The ad of the interstitial that shows. */
    private View interstitial() {
        Dialog before = ShadowDialog.getLatestDialog();
        until(() -> ShadowDialog.getLatestDialog() != before);
        // The clickable ad inside the interstitial dialog carries the tag "ad".
        return ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("ad");
    }

    /** The user leaves the page for the tried app and comes back after ms. */
    private void tryApp(long ms) {
        // Pausing the page and later resuming it is how the page sees the user leave for the app
        // and come back; the looper runs for ms in between.
        page.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        page.resume();
    }

    private String openedPage() {
        Intent intent = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(ADBrowser.class.getName(), intent.getComponent().getClassName());
        // ADBrowser takes the URL of the page to show as the Intent's action.
        return intent.getAction();
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns an empty string rather than null when no toast has shown, so callers can compare
        // with equals.
        return toast == null ? "" : ((TextView) ((ViewGroup) toast.getView()).getChildAt(0)).getText().toString();
    }

    /** The text of the latest dialog's view at index. */
    private static String dialogText(int index) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup content = dialog.findViewById(android.R.id.content);
        View child = ((ViewGroup) content.getChildAt(0)).getChildAt(index);
        // A child that is not a TextView gives "", so until keeps waiting instead of failing on a
        // cast.
        return child instanceof TextView ? ((TextView) child).getText().toString() : "";
    }

    private static boolean logged(String text) {
        return ShadowLog.getLogsForTag("VoucherCenter").stream().anyMatch(log -> log.msg.contains(text));
    }

    /** Runs the main looper, as answers come from the servers, until done holds (10 s at most). */
    private static void until(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ((ShadowPausedLooper) shadowOf(Looper.getMainLooper())).poll(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails if done still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }
}
