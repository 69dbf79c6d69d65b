package com.quavador.auth;

/**
 * Stand-in for the licence engine (part of the licence stand-in); it hands out the AuthManager.
 */
public class AuthEngine {
    private static final AuthEngine instance = new AuthEngine();

    public static AuthEngine getInstance() {
        return instance;
    }

    public AuthManager getAuthManager() {
        return AuthManager.getInstance();
    }
}
