/*
 * Module registered under the FD tag with WARNING type. Its lifecycle and config hooks are all
 * empty and it does not call FdHelper, so by itself it collects nothing.
 */
package com.brinotia.apm.fd;

import android.app.Application;

import com.brinotia.apm.BaseApmModule;
import com.brinotia.apm.Constants;
import com.brinotia.apm.config.ApmConfig;

/**
 * @Description: 描述符泄漏
 */

public class FdModule extends BaseApmModule {
    @Override
    public void apply(Application application) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public String getTag() {
        return "FD";
    }

    @Override
    public int getType() {
        return Constants.LogTypes.WARNING;
    }

    @Override
    public void config(ApmConfig config) {
    }
}
