package com.quavador.lasr.listener;

/**
 * Listener of the cloud realtime engine: the recognizer's callbacks plus speech begin and end,
 * cancel and volume.
 */
public interface AsrEngineListener extends LasrRealtimeListener {
    void onBeginningOfSpeech();

    void onCancel();

    void onEndOfSpeech();

    void onRmsChanged(float rmsdB);
}
