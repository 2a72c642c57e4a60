// Stand-in for React Native: a view manager whose views hold no child views of JS.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class SimpleViewManager<T extends View> extends ViewManager<T, Object> {
}
