/*
 * Keeps the ad data of the last preload in a static field and uses it both for watching the ad and
 * for reporting task completion. preloadInstallPlayAD stores the data and resolves at once.
 * watchCPCAd encodes the stored ad content into a deep link, starts the activity that ADBrowser
 * builds for it, then resolves with the transaction ID. The receiver set up by registerCPCReceiver
 * listens for a local broadcast and passes the stored position and transaction ID to RNADModule.
 */
package com.brinotia.admodule.installplay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Base64;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.elvenor.advlib.ui.front.ADBrowser;
import com.brinotia.admodule.ADCodeErrorUtils;
import com.brinotia.admodule.ADSocketData;
import com.brinotia.admodule.RNADModule;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class CPCManager {

    public static CPCManager cpcManager = new CPCManager();
    /**
     * Shared by all three methods. Each preload overwrites it, so a watch or a task report always
     * uses the latest preload's data.
     */
    public static ADSocketData adSocketData;
    private BroadcastReceiver receiver;

    public static CPCManager getInstance() {
        return cpcManager;
    }

    public void preloadInstallPlayAD(Map<String, Object> map, Promise promise) {
        adSocketData = new ADSocketData(map);

        WritableMap writableMap = Arguments.createMap();
        // The long 0 widens to the double 0.0 in the map.
        writableMap.putDouble("expireTime", 0L);
        promise.resolve(writableMap);
    }

    public void registerCPCReceiver(Context act) {
        // A receiver registered earlier is replaced, so each task event is sent once.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(act).unregisterReceiver(receiver);
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                try {
                    // If getAction returns null, this comparison throws and the catch below logs
                    // it. Only the task action leads to a report.
                    if (intent.getAction().equals("com.elvenor.advlib.special_task")) {
                        Bundle extra = intent.getExtras();
                        // The report goes out only when the broadcast carries an adslotid extra.
                        // That value is not read any further.
                        if (extra != null && extra.get("adslotid") != null) {
                            Map map = MapBuilder.of("adPosition", adSocketData.adPosition,
                                    "transactionID", adSocketData.transactionID);
                            RNADModule.instance.handleQTTCPCTaskComplete(map);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.elvenor.advlib.special_task");
        LocalBroadcastManager.getInstance(act).registerReceiver(receiver, intentFilter);
    }

    public void watchCPCAd(Activity activity, Map<String, Object> map, Promise promise) {
        // Without a preload, or with no content, the promise is rejected.
        if (adSocketData == null || adSocketData.adContent == null) {
            promise.reject(ADCodeErrorUtils.SHM_OTHER_CODE_ERROR, "本地广告数据丢失");
            return;
        }
        // Base64.DEFAULT adds line breaks; URL encoding then makes them and '+',
        // '/', '=' safe in the link.
        String base64Str = Base64.encodeToString(adSocketData.adContent.getBytes(), Base64.DEFAULT);
        Intent browserIntent;
        try {
            String appUrl = "aiclkdp://nsdk_innerlink/com.elvenor.advlib.ui.front.InciteADActivity//application%2fjavaxapi/" + URLEncoder.encode(base64Str, "UTF-8");
            browserIntent = ADBrowser.getAiclkDpIntent(activity, appUrl);
            activity.startActivity(browserIntent);
        } catch (UnsupportedEncodingException e) {

        }
        // Resolves right after the launch attempt, with the stored transaction ID. Completion of
        // the task arrives separately, through the receiver.
        promise.resolve(adSocketData.transactionID);

    }
}
