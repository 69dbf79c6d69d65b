package com.quavador.lite;

/**
 * Kinds of SDK modules; DEFAULT also gives the default audio format's sample rate.
 */
public enum ModuleType {
    ENGINE(0),
    DEFAULT(16000);

    private final int sampleRate;

    ModuleType(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getSampleRate() {
        return sampleRate;
    }
}
