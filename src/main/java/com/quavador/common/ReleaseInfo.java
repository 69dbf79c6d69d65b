package com.quavador.common;

/**
 * Compile-time constants like VersionInfo, so callers compiled against them keep the old value
 * until rebuilt.
 */
public class ReleaseInfo {
    //build date
    public static final String buildDate = "20200423A";
    //release date
    public static final String releaseDate = "20200423A";

}
