package com.jaltetro.shihuimiao.miit;

import com.jaltetro.shihuimiao.remoteservice.MagicServiceManager;

/**
 * The device's OAID, which MagicService gives from its own process.
 */
public class MiitHelper {

    public interface IGetOAIDCallback {
        void onSuccess(String oaid);
    }

    /**
     * The answer comes later, on the main thread.
     */
    public static void getOaid(IGetOAIDCallback callback) {
        // There is no failure callback: a caller gets onSuccess or nothing.
        MagicServiceManager.INSTANCE.getOaid(callback);
    }
}
