package com.quavador.auth;

/**
 * Stand-in for the licence manager (part of the licence stand-in): it holds the device profile
 * and the per-scope states, which the refusing licence server never makes valid.
 */
public class AuthManager {
    private static final AuthManager instance = new AuthManager();
    private final AuthInfo profile = new AuthInfo();

    public static AuthManager getInstance() {
        return instance;
    }

    public AuthInfo getProfile() {
        return profile;
    }

    public ProfileState getProfileState(String scope) {
        return new ProfileState(scope);
    }
}
