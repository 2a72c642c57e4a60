/*
 * Reports slow first-package times for network requests. It subscribes to NetworkCostHandler in
 * onStart and unsubscribes in onStop. Each reported time is logged, and one above the threshold is
 * stored as NetFirstContent with the URL and passed to enqueue. DNS timings are ignored.
 */
package com.brinotia.apm.network;

import android.app.Application;

import com.brinotia.apm.BaseApmModule;
import com.brinotia.apm.Constants;
import com.brinotia.apm.config.ApmConfig;
import com.brinotia.apm.utils.ApmLogger;

public class NetFirstModule extends BaseApmModule implements NetworkCostCallback {

    private static final int DEFAULT_NETWORK_THRESHOLD = 600;

    private int networkThreshold;

    public NetFirstModule() {
        super();
    }

    @Override
    public int getType() {
        return Constants.LogTypes.INFO;
    }

    @Override
    public String getTag() {
        return "NET_FIRST";
    }

    @Override
    public void config(ApmConfig config) {
        // Values under 200 ms fall back to 600; e.g. 150 gives 600, while 300 is kept as is.
        networkThreshold = config.NetFirstThreshold < 200 ? DEFAULT_NETWORK_THRESHOLD : config.NetFirstThreshold;
    }

    @Override
    public void apply(Application application) {
    }

    @Override
    public void onDnsFinish(String OriginUrl, String domainName, long cost) {
    }

    @Override
    public void onNetFirstFinish(String OriginUrl, long cost) {
        ApmLogger.d(getTag(), "url: " + OriginUrl + " cost: " + cost + "ms");
        // Until config runs the threshold is 0, so any positive cost is reported.
        if (cost > networkThreshold) {
            NetFirstContent netFirstContent = new NetFirstContent();
            netFirstContent.firstPackageTime = cost;
            netFirstContent.url = OriginUrl;
            enqueue(netFirstContent);
        }
    }

    @Override
    public void onStart() {
        NetworkCostHandler.getInstance().addNetworkCostCallback(this);
    }

    @Override
    public void onStop() {
        NetworkCostHandler.getInstance().removeCallback(this);
    }
}
