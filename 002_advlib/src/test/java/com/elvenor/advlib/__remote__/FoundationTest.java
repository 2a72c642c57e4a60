package com.elvenor.advlib.__remote__;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elvenor.advlib.__remote__.core.proto.utils.DateUtils;
import com.elvenor.advlib.__remote__.framework.UniBundle;
import com.elvenor.advlib.__remote__.ui.banner.json2view.view.utils.LocalBroadCastMgr;
import com.elvenor.advlib.__remote__.ui.incite.ActivityStack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    @Test
    public void localBroadCastMgrReachesAReceiverFromTheCurrentActivity() {
        ActivityStack stack = ActivityStack.getInstance();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Intent> received = new ArrayList<>();
        // Registered on the app's context, as CPCManager does.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("com.elvenor.advlib.special_task"));
        Bundle extras = new Bundle();
        extras.putString("adslotid", "slot1");

        assertSame(activity, stack.getCurrentActivity());
        LocalBroadCastMgr.sendMessage(stack.getCurrentActivity(), LocalBroadCastMgr.actionMap.get("action_special_task"), extras);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("slot1", received.get(0).getStringExtra("adslotid"));
    }

    @Test
    public void isNewDayIsTrueOnceADayPerKey() {
        assertTrue(DateUtils.isNewDay("7"));
        assertFalse(DateUtils.isNewDay("7"));
        assertTrue(DateUtils.isNewDay("8"));
        // As on the next day: the day last seen for "7" is yesterday.
        UniBundle.putInt("new_day_7", (int) LocalDate.now().toEpochDay() - 1);
        assertTrue(DateUtils.isNewDay("7"));
    }

    @Test
    public void uniBundleKeepsItsValuesOnDisk() throws Exception {
        UniBundle.putInt("vouchercenter12", 3);
        UniBundle.putString("free_ad_incite_key", "free_ad_incite");

        assertEquals(3, UniBundle.getInt("vouchercenter12"));
        assertEquals(0, UniBundle.getInt("vouchercenter13"));
        // What a later process of the app reads.
        String file = new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getDataDir(),
                "shared_prefs/advlib_unibundle.xml").toPath()));
        assertTrue(file.contains("name=\"vouchercenter12\" value=\"3\""));
        assertTrue(file.contains(">free_ad_incite<"));
    }
}
