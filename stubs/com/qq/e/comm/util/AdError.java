package com.qq.e.comm.util;

/**
 * Stand-in for the Tencent GDT ad SDK's error (the SDK is not served by any registry); the stand-in ad
 * never fails, so none is made.
 */
public class AdError {
}
