/*
 * Holds the library version string and its build stamp as constants.
 */
package com.quavador.common;

public class VersionInfo {
    public static final String version = "1.22.1";
    public static final String buildDate = "20200423A";
}
