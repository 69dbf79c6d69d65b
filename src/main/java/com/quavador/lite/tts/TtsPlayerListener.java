package com.quavador.lite.tts;

/**
 * Events of the TTS audio player.
 */
public interface TtsPlayerListener {
    void onPlayStart();

    void onPlayEnd();

    void onPlayProgress(int current, int total, boolean finished);

    void onStopped();
}
