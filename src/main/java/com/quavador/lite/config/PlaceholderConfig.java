/*
 * Carries only the BaseConfig settings, and its toJson gives null.
 */
package com.quavador.lite.config;

public final class PlaceholderConfig extends BaseConfig {



    public PlaceholderConfig() {
    }


}
