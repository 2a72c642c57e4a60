// Stand-in for React Native: the base of the view managers that a package registers.
package com.facebook.react.uimanager;

public abstract class ViewManager<T, C> {
}
