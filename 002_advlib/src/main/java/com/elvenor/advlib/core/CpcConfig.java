package com.elvenor.advlib.core;

/**
 * What the host app tells the ad library about itself, handed to ICliFactory.obtainInstance.
 */
public class CpcConfig {
    /**
     * Package-private: only code in this package reads it.
     */
    String versionName;

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
