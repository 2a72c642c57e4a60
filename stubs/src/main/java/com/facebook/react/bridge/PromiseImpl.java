// Stand-in for React Native: a Promise that keeps how it was settled, for whoever plays the JS side.
package com.facebook.react.bridge;

public class PromiseImpl implements Promise {
    public volatile boolean settled;
    public Object value;
    public String code;
    public String message;

    @Override
    public void resolve(Object value) {
        this.value = value;
        settle();
    }

    @Override
    public void reject(String code, String message) {
        this.code = code;
        this.message = message;
        settle();
    }

    private void settle() {
        settled = true;
        onSettled();
    }

    /**
     * Called once the promise is resolved or rejected.
     */
    protected void onSettled() {
    }
}
