package com.jaltetro.shihuimiao;

import android.os.Bundle;

import com.brinotia.admodule.splash.SplashScreen;
import com.facebook.react.ReactActivity;

public class MainActivity extends ReactActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SplashScreen.show(this);
    }
}
