/*
 * Receives per-request DNS lookup and first-package timings, in milliseconds.
 */
package com.brinotia.apm.network;

public interface NetworkCostCallback {

    void onDnsFinish(String OriginUrl, String domainName, long cost);

    void onNetFirstFinish(String OriginUrl, long cost);
}
