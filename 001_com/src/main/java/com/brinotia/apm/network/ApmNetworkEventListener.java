package com.brinotia.apm.network;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Response;

/**
 * Times one call's DNS lookup and its first response byte, and hands both to NetworkCostHandler.
 */
public class ApmNetworkEventListener extends EventListener {

    /**
     * Per-call state: one listener instance must serve only one call, or a second call's start
     * overwrites these.
     */
    private long mCallStartNanos;
    private long mDnsStartNanos;

    @Override
    public void callStart(Call call) {
        mCallStartNanos = System.nanoTime();
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        mDnsStartNanos = System.nanoTime();
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        // From dnsStart to dnsEnd; a call that reuses a pooled connection does no lookup and
        // reports no DNS time.
        NetworkCostHandler.getInstance().onDnsFinish(call.request().url().toString(), domainName, millisSince(mDnsStartNanos));
    }

    /**
     * Headers are the first bytes of the response (responseHeadersStart comes before they are read).
     */
    @Override
    public void responseHeadersEnd(Call call, Response response) {
        // Measured from callStart, so this time includes DNS, connecting and TLS.
        NetworkCostHandler.getInstance().onNetFirstFinish(call.request().url().toString(), millisSince(mCallStartNanos));
    }

    private static long millisSince(long startNanos) {
        return TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos);
    }
}
