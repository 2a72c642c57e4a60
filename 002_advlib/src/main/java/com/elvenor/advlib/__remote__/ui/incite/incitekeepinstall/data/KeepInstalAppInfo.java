package com.elvenor.advlib.__remote__.ui.incite.incitekeepinstall.data;

/**
 * The app of a free-ad incite task, handed to the host as JSON.
 */
public class KeepInstalAppInfo {

    /**
     * Gson reads these fields by reflection, so their names are the JSON keys the host sees.
     */
    private String packageName;
    private String logoUrl;
    private String appName;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
