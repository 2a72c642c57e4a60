/*
 * Checks the DNS and NET_FIRST modules, which report slow lookups and slow first bytes. Each check
 * makes a real OkHttp call through ApmNetworkEventListenerFactory. A stub resolver stretches the
 * lookup and a loopback server stretches the response, both by moving app time forward. Each test
 * sets the thresholds, makes one call that stays under them and one that goes over. It then
 * expects exactly one report of each tag, both for the slow call.
 */
package com.brinotia.apm.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brinotia.apm.RecordingReportHandler;
import com.brinotia.apm.config.ApmConfig;
import com.brinotia.apm.report.ReportDataSend;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Calls through an OkHttp client with the APM listener to a server on loopback that answers after
 * the wait the query asks for; the client's lookups take as long as each call asks. Both waits are
 * app time, by which the listener, in an instrumented package, reads System.nanoTime().
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.brinotia.apm.network")
public class NetworkModulesTest {

    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 takes a free port; calls read the real one back from getAddress().
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            // The wait is the digits after "wait=": a query of wait=600 moves app time on by 600
            // ms before the headers go out, so the first byte arrives late.
            ShadowSystemClock.advanceBy(Duration.ofMillis(Long.parseLong(query.substring(query.indexOf("wait=") + 5))));
            // The length 2 matches the "ok" body written next.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes());
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void slowLookupsAndFirstBytesAreReportedAndFastOnesAreNot() throws Exception {
        // A lookup is slow above 100 ms, and a first byte is slow above 400 ms.
        RecordingReportHandler reports = start(100, 400);
        // No lookup or server time at all, so this call stays under both thresholds.
        call("fast", 0, 0);
        // The 200 ms lookup goes over 100, and the 600 ms wait goes over 400.
        call("slow", 200, 600);

        Map<String, ReportDataSend> byTag = twoReports(reports);
        assertEquals("apm.test", byTag.get("DNS").Content.get("host"));
        assertTrue((Double) byTag.get("DNS").Content.get("lookupTime") >= 200);
        assertTrue(((String) byTag.get("NET_FIRST").Content.get("url")).contains("/slow"));
        // At least 800: the first-byte time counts the 200 ms lookup as well as the 600 ms wait.
        assertTrue((Double) byTag.get("NET_FIRST").Content.get("firstPackageTime") >= 800);
    }

    @Test
    public void thresholdsBelowTheMinimumsFallBackToTheDefaults() throws Exception {
        // Below 20 ms and 200 ms: the modules use 100 ms and 600 ms instead.
        RecordingReportHandler reports = start(10, 100);
        // At 50 ms and 300 ms, this call goes over the configured 10 and 100 but stays under the
        // defaults: 50 < 100, and 50 + 300 = 350 < 600.
        call("under-defaults", 50, 300);
        // At 150 ms, the lookup goes over the default 100. Lookup and wait, 150 + 600 = 750, go
        // over the default 600.
        call("over-defaults", 150, 600);

        Map<String, ReportDataSend> byTag = twoReports(reports);
        // The only DNS report is the 150 ms one, which proves the 50 ms lookup was held back.
        assertTrue((Double) byTag.get("DNS").Content.get("lookupTime") >= 150);
        assertTrue(((String) byTag.get("NET_FIRST").Content.get("url")).contains("/over-defaults"));
    }

    private RecordingReportHandler start(int dnsThreshold, int netFirstThreshold) throws Exception {
        RecordingReportHandler reports = RecordingReportHandler.startApm();
        ApmConfig config = new ApmConfig();
        config.DNS = ApmConfig.OPEN;
        config.NET_FIRST = ApmConfig.OPEN;
        config.DNSThreshold = dnsThreshold;
        config.NetFirstThreshold = netFirstThreshold;
        RecordingReportHandler.loadModules(config, "DNS", "NET_FIRST");
        return reports;
    }

    private void call(String path, long lookupMs, long waitMs) throws Exception {
        // A new client for each call, so no connection or lookup carries over and each call's
        // lookup goes through the stub.
        OkHttpClient client = new OkHttpClient.Builder()
                .eventListenerFactory(new ApmNetworkEventListenerFactory())
                .dns(hostname -> {
                    ShadowSystemClock.advanceBy(Duration.ofMillis(lookupMs));
                    return Collections.singletonList(InetAddress.getLoopbackAddress());
                })
                .build();
        // The made-up host apm.test reaches the server only through the stub resolver. The DNS
        // report names it as its host.
        String url = "http://apm.test:" + server.getAddress().getPort() + "/" + path + "?wait=" + waitMs;
        client.newCall(new Request.Builder().url(url).build()).execute().close();
    }

    /**
     * The next two reports, one DNS and one NET_FIRST, and then no more.
     */
    private static Map<String, ReportDataSend> twoReports(RecordingReportHandler reports) throws Exception {
        Map<String, ReportDataSend> byTag = new HashMap<>();
        for (int i = 0; i < 2; i++) {
            ReportDataSend report = reports.next();
            byTag.put(report.Tag, report);
        }
        // Waits until every report has gone through, so a third report could not still be on its
        // way when hasMore is checked.
        RecordingReportHandler.awaitDelivered();
        assertFalse(reports.hasMore());
        // Two distinct tags: two reports with the same tag would collapse into one entry and fail
        // here.
        assertEquals(2, byTag.size());
        return byTag;
    }
}
