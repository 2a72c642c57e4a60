/*
 * Gives OkHttp a new ApmNetworkEventListener for each call, so calls never share a listener
 * instance.
 */
package com.brinotia.apm.network;

import okhttp3.Call;
import okhttp3.EventListener;

public class ApmNetworkEventListenerFactory implements EventListener.Factory {
    @Override
    public EventListener create(Call call) {
        return new ApmNetworkEventListener();
    }
}
