package com.quavador.auth;

/**
 * Stand-in for the cloud licence config (part of the licence stand-in): cloud auth info exists
 * only after the licence server has authorised the device, which it never does.
 */
public class AICloudAuthConfig {
    private static final AICloudAuthConfig instance = new AICloudAuthConfig();

    public static AICloudAuthConfig getInstance() {
        return instance;
    }

    public AuthInfo getAuthInfo() {
        return null;
    }
}
