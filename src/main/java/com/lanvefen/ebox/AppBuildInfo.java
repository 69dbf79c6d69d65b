/*
 * Holds fixed build constants for this application, such as its identifier, version and flavor, as
 * compile-time values that never change at run time.
 */
package com.lanvefen.ebox;

/**
 * Build configuration values of the application.
 */
public final class AppBuildInfo {
    public static final String APPLICATION_ID = "com.lanvefen.ebox";
    public static final String VERSION_NAME = "1.3.1";
    public static final int VERSION_CODE = 37;
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "xiaomi";
    public static final boolean DEBUG = false;
}
