// Stand-in for React Native: an Activity that hands the result of a permission request to the
// listener it was made with.
package com.facebook.react.modules.core;

public interface PermissionAwareActivity {
    void requestPermissions(String[] permissions, int requestCode, PermissionListener listener);
}
