package com.elvenor.advlib.core;

/**
 * Asks the ad network for the ad that the param describes; the answer goes to its ADLoadListener.
 */
public interface IMultiAdRequest {
    /**
     * Nothing is returned: each call is one request, answered through the param's own listener.
     */
    void invokeADV(AdRequestParam param);
}
