/*
 * Declares emptyValue, implicitly public static final, and set to null.
 */
package com.quavador.lite;

public interface Defaults {
    String emptyValue = null;
}
