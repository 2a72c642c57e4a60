/*
 * Hosts the React Native UI and forwards its life-cycle to AppStartup: creation once the splash is
 * shown, every resume, and every gain of window focus.
 */
package com.jaltetro.shihuimiao;

import android.os.Bundle;

import com.brinotia.admodule.splash.SplashScreen;
import com.facebook.react.ReactActivity;

import app.init.AppStartup;

public class MainActivity extends ReactActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SplashScreen.show(this);
        AppStartup.getInstance().onActivityCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppStartup.getInstance().onActivityResume(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing focus isn't forwarded; only gaining it reaches onWindowFocus.
        if (hasFocus) {
            AppStartup.getInstance().onWindowFocus();
        }
    }
}
