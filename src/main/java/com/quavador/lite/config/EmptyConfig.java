/*
 * Adds nothing to BaseConfig, so its toJson returns null.
 */
package com.quavador.lite.config;

public final class EmptyConfig extends BaseConfig {



    public EmptyConfig() {
    }


}
