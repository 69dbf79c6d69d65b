package com.quavador.auth;

/**
 * Stand-in for the licence state of one scope (part of the licence stand-in): the licence
 * server it stands for grants nothing, so no state is valid and no scope is allowed.
 */
public class ProfileState {
    private final String scope;

    ProfileState(String scope) {
        this.scope = scope;
    }

    public boolean isValid() {
        return false;
    }

    public boolean allows(String scope) {
        return false;
    }

    @Override
    public String toString() {
        return "ProfileState{scope=" + scope + ", valid=false}";
    }
}
