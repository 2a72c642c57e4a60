// Stand-in for React Native: an array that native code hands to JS.
package com.facebook.react.bridge;

public interface WritableArray extends ReadableArray {
}
