package com.jaltetro.shihuimiao;

import com.facebook.react.ReactActivity;

public class MainActivity extends ReactActivity {
}
