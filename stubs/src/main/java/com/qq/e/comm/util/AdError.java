// Stand-in for the Tencent GDT ad SDK: why an ad failed.
package com.qq.e.comm.util;

public class AdError {
    private final int mCode;
    private final String mMessage;

    public AdError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int getErrorCode() {
        return mCode;
    }

    public String getErrorMsg() {
        return mMessage;
    }
}
