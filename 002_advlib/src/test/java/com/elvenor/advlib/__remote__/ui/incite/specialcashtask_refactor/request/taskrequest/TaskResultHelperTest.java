/*
 * Tests TaskResultHelper.commitResult against a local TaskServer: each test parses a
 * MultiSpecialTaskBean from JSON, commits it and runs the main looper until the callback's code
 * and message arrive. setUp points the library at the server through the advlib.server property,
 * sets CoreConstant.QUKANTKID, listens for the result broadcast through LocalBroadcastManager and
 * stores the ad info under ad_info_<package>. The tests then check what the server received, what
 * was broadcast and whether that stored ad info is still there. Code 0 clears the ad info and
 * broadcasts; any other code, or a network failure, keeps the ad info and broadcasts nothing.
 */
package com.elvenor.advlib.__remote__.ui.incite.specialcashtask_refactor.request.taskrequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elvenor.advlib.__remote__.core.coreutils.CoreConstant;
import com.elvenor.advlib.__remote__.ui.incite.specialcashtask_refactor.bean.common.MultiSpecialTaskBean;
import com.elvenor.advlib.__remote__.utils.JSONPaser;

import example.adplatform.TaskServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * commitResult in the host app that reports to the task server: the stand-in task server, the
 * result broadcast that CPCManager listens for, the stored ad info.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaskResultHelperTest.ReportingHost.class)
public class TaskResultHelperTest {

    /** The host whose task results go to the task server (TaskResultHelper.isQTT). */
    public static class ReportingHost extends Application {
        /**
         * Robolectric uses this class as the app, so every context in the test returns this
         * package name.
         */
        @Override
        public String getPackageName() {
            return "com.jifen.qukan";
        }
    }

    /**
     * Ad JSON left open at incite_behavior_type. Callers append the type and the closing brace,
     * for example AD + "0}" for a plain ad and AD + "2}" for an incite-behaviour ad. dspCpm 120
     * comes back in the broadcast as dsp_cpm.
     */
    private static final String AD = "{\"adslotId\":\"slot1\",\"packageName\":\"com.example.game\","
            + "\"sdkPriceInfo\":{\"dspCpm\":120},\"incite_behavior_type\":";

    private TaskServer server;
    private SharedPreferences taskSp;
    /**
     * Holds each callback as a "code message" string. It is a blocking queue so that await can
     * poll it with a timeout.
     */
    private final BlockingQueue<String> finished = new LinkedBlockingQueue<>();
    private final List<Bundle> broadcasts = new ArrayList<>();
    /**
     * Collects the extras of each result broadcast, in the order they arrive.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            broadcasts.add(intent.getExtras());
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new TaskServer();
        // Set before any commit so that the helper's requests reach this server. tearDown clears
        // it so that no later test reaches a stopped server.
        System.setProperty("advlib.server", server.url());
        CoreConstant.QUKANTKID = "tk-1";
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .registerReceiver(receiver, new IntentFilter("com.elvenor.advlib.special_task"));
        taskSp = RuntimeEnvironment.getApplication().getSharedPreferences("special_cash_task", 0);
        // commit() writes synchronously, so the ad info is stored before each test starts. The
        // tests check whether a result removed this key.
        taskSp.edit().putString("ad_info_com.example.game", AD + "0}").commit();
    }

    @After
    public void tearDown() {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).unregisterReceiver(receiver);
        server.stop();
        System.clearProperty("advlib.server");
    }

    @Test
    public void fetchesAnAtnFirstThenReports_code0ClearsTheAdInfoAndBroadcasts() throws Exception {
        // The params carry no taskAtn, so the helper first gets an atn from the server. The report
        // then carries that issued atn, and the broadcast must repeat it as adatn.
        commit("{\"qttCallback\":true,\"adsObject\":" + AD + "0},\"params\":{\"extra\":\"e1\"}}");

        // await(() -> false) returns only on a callback, so a missing callback fails the test
        // after about 10 s.
        assertEquals("0 任务完成！", await(() -> false));
        Map<String, String> report = server.reports().get(0);
        assertEquals("e1", report.get("extra"));
        // A plain ad (type 0) reports no task_cash_num.
        assertFalse(report.containsKey("task_cash_num"));
        Bundle sent = broadcasts.get(0);
        assertEquals(report.get("atn"), sent.getString("adatn"));
        assertEquals("slot1", sent.getString("adslotid"));
        assertEquals(120, sent.getInt("dsp_cpm"));
        assertFalse(taskSp.contains("ad_info_com.example.game"));
    }

    @Test
    public void anotherCodeIsCalledBackAndKeepsTheAdInfo() throws Exception {
        // The server never issued this atn, so it answers with code 2, and that code reaches the
        // callback unchanged.
        commit("{\"qttCallback\":true,\"adsObject\":" + AD + "0},\"params\":{\"taskAtn\":\"never-issued\"}}");

        assertEquals("2 任务完成失败[2]", await(() -> false));
        assertEquals("never-issued", server.reports().get(0).get("atn"));
        assertTrue(broadcasts.isEmpty());
        assertTrue(taskSp.contains("ad_info_com.example.game"));
    }

    @Test
    public void aNetworkFailureIsCalledBackAndKeepsTheAdInfo() throws Exception {
        // The server is stopped before the commit, so the request fails, and the callback gets
        // code -1.
        server.stop();
        commit("{\"adsObject\":" + AD + "0},\"params\":{\"taskAtn\":\"a1\"}}");

        assertEquals("-1 任务完成失败[-1]", await(() -> false));
        assertTrue(broadcasts.isEmpty());
        assertTrue(taskSp.contains("ad_info_com.example.game"));
    }

    @Test
    public void anInciteBehaviourAdReportsItsRewardOr03WithoutTheFlag() throws Exception {
        // With inciteBehaviorFlag set, the registReward of 1.5 is reported. The second commit
        // drops the flag, and the same type-2 ad reports 0.3 instead. Both the reports and the
        // broadcasts show the two values.
        commit("{\"qttCallback\":true,\"inciteBehaviorFlag\":true,\"adsObject\":" + AD + "2},"
                + "\"params\":{\"registReward\":\"1.5\"}}");
        assertEquals("0 任务完成！", await(() -> false));
        commit("{\"qttCallback\":true,\"adsObject\":" + AD + "2},\"params\":{\"registReward\":\"1.5\"}}");
        assertEquals("0 任务完成！", await(() -> false));

        assertEquals("1.5", server.reports().get(0).get("task_cash_num"));
        assertEquals("0.3", server.reports().get(1).get("task_cash_num"));
        assertEquals(1.5, broadcasts.get(0).getDouble("task_cash_num"), 0);
        assertEquals(0.3, broadcasts.get(1).getDouble("task_cash_num"), 0);
        // ad_scene is 2 here, the same as the ad's incite_behavior_type.
        assertEquals(2, broadcasts.get(1).getInt("ad_scene"));
    }

    private void commit(String taskJson) {
        MultiSpecialTaskBean task = JSONPaser.parseObject(taskJson, MultiSpecialTaskBean.class);
        // The lambda is the task-finish callback. It only queues the code and message, and await
        // picks them up.
        new TaskResultHelper(task, (code, msg) -> finished.add(code + " " + msg)).commitResult();
    }

    /**
     * Runs the main looper until the task calls back (its code and message) or, without a
     * callback, until done holds (null). Fails after 10 s.
     */
    private String await(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of polling for up to 50 ms each bound the wait to about 10 s.
        for (int i = 0; i < 200; i++) {
            String result = finished.poll(50, TimeUnit.MILLISECONDS);
            // The main looper is idled before the result is returned, so work the helper posted
            // there, such as LocalBroadcastManager's delivery to the receiver, has run before the
            // assertions read the broadcasts.
            shadowOf(Looper.getMainLooper()).idle();
            if (result != null) {
                return result;
            }
            if (done.getAsBoolean()) {
                return null;
            }
        }
        throw new AssertionError("the task neither finished nor failed");
    }
}
