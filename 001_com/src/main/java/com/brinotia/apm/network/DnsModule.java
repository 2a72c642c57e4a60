/*
 * Reports slow DNS lookups. onStart subscribes this module to the shared NetworkCostHandler and
 * onStop unsubscribes it. In between, each DNS timing is logged, and one that exceeds the
 * threshold is recorded as DnsContent with host and lookup time and passed to enqueue.
 * First-package timings are ignored.
 */
package com.brinotia.apm.network;

import android.app.Application;

import com.brinotia.apm.BaseApmModule;
import com.brinotia.apm.Constants;
import com.brinotia.apm.config.ApmConfig;
import com.brinotia.apm.utils.ApmLogger;

public class DnsModule extends BaseApmModule implements NetworkCostCallback {

    private static final int DEFAULT_DNS_THRESHOLD = 100;

    private int dnsThreshold;

    public DnsModule() {
        super();
    }

    @Override
    public int getType() {
        return Constants.LogTypes.INFO;
    }

    @Override
    public String getTag() {
        return "DNS";
    }

    @Override
    public void config(ApmConfig config) {
        // Configured values under 20 ms fall back to 100; e.g. 10 gives 100, while 50 is kept.
        dnsThreshold = config.DNSThreshold < 20 ? DEFAULT_DNS_THRESHOLD : config.DNSThreshold;
    }

    @Override
    public void apply(Application application) {
    }

    @Override
    public void onDnsFinish(String OriginUrl, String domainName, long cost) {
        ApmLogger.d(getTag(), "host: " + domainName + " cost: " + cost + "ms");

        // Strictly greater: a lookup of exactly the threshold is not reported, and before config
        // runs the threshold is 0.
        if (cost > dnsThreshold) {
            DnsContent dnsContent = new DnsContent();
            dnsContent.host = domainName;
            dnsContent.lookupTime = cost;
            enqueue(dnsContent);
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

    @Override
    public void onNetFirstFinish(String OriginUrl, long cost) {
    }
}
