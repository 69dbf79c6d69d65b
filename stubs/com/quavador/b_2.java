package com.quavador;

/**
 * Stand-in for the speech SDK's init config (part of the licence stand-in): the product's
 * credentials and init options, kept as given.
 */
public class b_2 {
    private final String apiKey;
    private final String productId;
    private final String productKey;
    private final String productSecret;
    private int timeout;
    private int mode;
    private boolean option;

    public b_2(String apiKey, String productId, String productKey, String productSecret) {
        this.apiKey = apiKey;
        this.productId = productId;
        this.productKey = productKey;
        this.productSecret = productSecret;
    }

    /** Auth timeout in ms. */
    public void d(int timeout) {
        this.timeout = timeout;
    }

    /** Init mode. */
    public void a(int mode) {
        this.mode = mode;
    }

    /** Turns the init option on. */
    public void A() {
        this.option = true;
    }

    public String getProductId() {
        return productId;
    }
}
