package com.quavador.auth;

/**
 * Stand-in for the licence's device profile (part of the licence stand-in). The licence server
 * it stands for refuses every device, so a profile holds no product or device id.
 */
public class AuthInfo {

    public String getProductId() {
        return null;
    }

    public String getDeviceId() {
        return null;
    }

    public String getDeviceName() {
        return null;
    }
}
