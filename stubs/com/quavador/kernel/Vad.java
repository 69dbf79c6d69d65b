package com.quavador.kernel;

/**
 * Stand-in for the speech SDK's native Vad kernel wrapper (its .so is not available); the
 * stand-in itself is the library, so it always reports it loaded.
 */
public class Vad {
    public static boolean isSoValid() {
        return true;
    }
}
