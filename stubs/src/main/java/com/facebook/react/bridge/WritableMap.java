// Stand-in for React Native: a map that native code hands to JS.
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {
}
