package com.quavador.engine;

/**
 * Callback a request carries to the engine that recognizes it.
 */
public interface RecognizeListener {
}
