// Stand-in for React Native: an Activity that hands itself to the host as the current Activity.
package com.facebook.react;

import android.app.Activity;

public abstract class ReactActivity extends Activity {
    @Override
    protected void onResume() {
        super.onResume();
        ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager().onHostResume(this);
    }
}
