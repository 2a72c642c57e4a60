/*
 * Singleton that fans DNS and first-package timings out to every registered NetworkCostCallback,
 * with modules adding themselves on start and removing themselves on stop.
 */
package com.brinotia.apm.network;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkCostHandler {

    private static final NetworkCostHandler INSTANCE = new NetworkCostHandler();

    private List<NetworkCostCallback> mCallbacks;

    private NetworkCostHandler() {
        // Copy-on-write lets callbacks be added or removed while a dispatch loop iterates, since
        // each loop walks a snapshot.
        mCallbacks = new CopyOnWriteArrayList<>();
    }

    public static NetworkCostHandler getInstance() {
        return INSTANCE;
    }

    public void addNetworkCostCallback(NetworkCostCallback netCallback) {
        // Duplicates are not checked, so adding the same callback twice delivers each event twice,
        // and one remove drops only one entry.
        mCallbacks.add(netCallback);
    }

    public void onDnsFinish(String OriginUrl, String domainName, long cost) {
        for (NetworkCostCallback netCallback : mCallbacks) {
            netCallback.onDnsFinish(OriginUrl, domainName, cost);
        }
    }

    public void onNetFirstFinish(String OriginUrl, long cost) {
        for (NetworkCostCallback netCallback : mCallbacks) {
            netCallback.onNetFirstFinish(OriginUrl, cost);
        }
    }

    public void removeCallback(NetworkCostCallback netCallback) {
        mCallbacks.remove(netCallback);
    }
}
