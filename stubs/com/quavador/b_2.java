package com.quavador;

/**
 * Stand-in for the speech SDK's init config (part of the licence stand-in): it keeps the product id,
 * which the refusing licence check names; the credentials and init options are not needed to refuse.
 */
public class b_2 {
    private final String productId;

    public b_2(String apiKey, String productId, String productKey, String productSecret) {
        this.productId = productId;
    }

    /** Auth timeout in ms. */
    public void d(int timeout) {
    }

    /** Init mode. */
    public void a(int mode) {
    }

    /** Turns the init option on. */
    public void A() {
    }

    public String getProductId() {
        return productId;
    }
}
