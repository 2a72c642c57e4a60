/*
 * Drives WidgetModule and CalendarAppWidgetProvider against a MockWebServer. setUp passes the
 * server's address in the widget.api.host system property before JsSide starts the app. JS either
 * asks the system to pin a widget or asks to be told when one is added. A placed widget fetches
 * its content, fills its views, and reports WidgetAdded and WidgetRemoved to JS. Each failed fetch
 * in the tests (an error status, a dropped connection or a body that isn't JSON) leaves the widget
 * showing bundled content. awaitText keeps the looper turning until the expected text appears,
 * because the fetch runs off the main thread.
 */
package com.jaltetro.shihuimiao.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jaltetro.shihuimiao.JsSide;
import com.xiangchen.miaoqianguan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowPausedLooper;

import java.time.Duration;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

@RunWith(RobolectricTestRunner.class)
public class WidgetModuleTest {
    /**
     * One calendar entry and one list entry with a badge, so slot 0 is filled and slot 1 stays
     * hidden.
     */
    private static final String CONTENT = "{\"calendar\":{\"date\":\"1630223803\",\"fitness\":\"出行\",\"taboo\":\"搬家\"},"
            + "\"list\":[{\"imageURL\":\"http://127.0.0.1/a.png\",\"text\":\"领券\",\"linkURL\":\"http://127.0.0.1/a\","
            + "\"badge\":{\"count\":\"2\",\"message\":\"新\"}}],\"jumpURL\":\"screen/a.html\"}";

    private final MockWebServer server = new MockWebServer();
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowAppWidgetManager widgets;
    private JsSide js;

    @Before
    public void setUp() throws Exception {
        server.start();
        // The property must be set before JsSide starts the app, so that the app reads this host.
        System.setProperty("widget.api.host", "http://127.0.0.1:" + server.getPort());
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        js = new JsSide();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void aPinnedWidgetIsReportedToJs() throws Exception {
        // With pinning supported, requestAppWidget leads the shadow manager to create one widget,
        // and WidgetAdded arrives with null data.
        widgets.setRequestPinAppWidgetSupported(true);
        js.call("WidgetModule", "requestAppWidget", null);
        assertNull(js.awaitData("WidgetAdded"));
        assertEquals(1, AppWidgetManager.getInstance(app)
                .getAppWidgetIds(new ComponentName(app, CalendarAppWidgetProvider.class)).length);
    }

    @Test
    public void aPlacedWidgetShowsTheFetchedContentUntilItIsRemoved() throws Exception {
        server.enqueue(new MockResponse().setBody(CONTENT));
        js.call("WidgetModule", "getWidgetAddInBackground", null);
        // Asked before any widget exists, the call sends nothing at once.
        assertFalse(js.hasPendingEvent("WidgetAdded"));
        // Creating the widget starts the fetch that is served CONTENT.
        int id = widgets.createWidget(CalendarAppWidgetProvider.class, R.layout.widget_calendar);
        awaitText(id, R.id.widget_item_text_0, "领券");
        // The fitness value is shown after a fixed prefix and a space.
        assertEquals("宜 出行", text(id, R.id.widget_fitness));
        assertEquals("新", text(id, R.id.widget_item_badge_0));
        // CONTENT has one list entry, so the second item view is GONE.
        assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.widget_item_1).getVisibility());

        // Now that a widget exists, the same call emits WidgetAdded.
        js.call("WidgetModule", "getWidgetAddInBackground", null);
        js.awaitData("WidgetAdded");
        // The disable broadcast emits WidgetRemoved, and after it the add call sends no
        // WidgetAdded within 100 ms.
        widgets.getAppWidgetProviderFor(id).onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        js.awaitData("WidgetRemoved");
        js.call("WidgetModule", "getWidgetAddInBackground", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(js.hasPendingEvent("WidgetAdded"));
    }

    @Test
    public void aFailingServerGivesTheBundledContent() throws Exception {
        // Every request gets status 500.
        showsBundledContent(new MockResponse().setResponseCode(500));
        // An error status is asked for again up to five times.
        assertEquals(6, server.getRequestCount());
        showsBundledContent(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
        // The error that the failed call kept is reported.
        assertTrue(((String) js.await("LogReport").get("message")).startsWith("Http Call Failed"));
        // A body that doesn't parse also leaves the bundled content.
        showsBundledContent(new MockResponse().setBody("{not json"));
    }

    private void showsBundledContent(MockResponse failure) {
        // Answers every request, retries included, with the same failure.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return failure;
            }
        });
        int id = widgets.createWidget(CalendarAppWidgetProvider.class, R.layout.widget_calendar);
        // "搜优惠" in slot 0 marks the bundled content.
        awaitText(id, R.id.widget_item_text_0, "搜优惠");
    }

    private String text(int id, int viewId) {
        return ((TextView) widgets.getViewFor(id).findViewById(viewId)).getText().toString();
    }

    /**
     * Up to 200 rounds. Each round waits up to 100 ms for work posted from other threads, then
     * advances app time 100 ms so fetched results reach the views; the last line fails with
     * whatever text is shown.
     */
    private void awaitText(int id, int viewId, String expected) {
        for (int i = 0; i < 200 && !expected.equals(text(id, viewId)); i++) {
            ((ShadowPausedLooper) shadowOf(Looper.getMainLooper())).poll(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(expected, text(id, viewId));
    }
}
