/*
 * Holds a single mutable, process-wide default level that starts at 1.
 */
package com.quavador.lite;

public final class Config {

    public static int defaultLevel = 1;

    public Config() {
    }
}
