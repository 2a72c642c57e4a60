package com.jaltetro.shihuimiao.remoteservice;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.RemoteException;

import com.jaltetro.shihuimiao.IMagicCallback;
import com.jaltetro.shihuimiao.IMagicService;

import java.util.UUID;

/**
 * Gives the app's processes the OAID: an anonymous id for this device, made at the first request
 * and kept, so every caller gets the same one.
 */
public class MagicService extends Service {

    private final IMagicService.Stub mBinder = new IMagicService.Stub() {
        @Override
        public void requestOaid(IMagicCallback callback) throws RemoteException {
            // The answer goes through the oneway callback, so this thread doesn't wait for the
            // caller to handle it.
            callback.onSuccess(oaid());
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * synchronized so two first requests can't make two ids; commit writes before returning, so
     * the id is on disk before any caller has it.
     */
    private synchronized String oaid() {
        SharedPreferences prefs = getSharedPreferences("magic_service", MODE_PRIVATE);
        String oaid = prefs.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            prefs.edit().putString("oaid", oaid).commit();
        }
        return oaid;
    }
}
