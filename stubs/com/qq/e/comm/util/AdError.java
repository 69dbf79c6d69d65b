package com.qq.e.comm.util;

/**
 * Stand-in for the Tencent GDT ad SDK's error (the SDK is not served by any registry).
 */
public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
