/*
 * Callbacks of a local recognition session: readiness, start and end of speech, volume, raw and
 * result audio bytes, and the final result, plus init from InitListener2.
 */
package com.quavador.lasr.listener;

import com.quavador.AIResult;
import com.quavador.lite.InitListener2;

/**
 * Listener of the local semantic engine.
 */
public interface AIASRListener extends InitListener2 {
    void onReadyForSpeech();

    void onBeginningOfSpeech();

    void onEndOfSpeech();

    void onNotOneShot();

    void onRmsChanged(float rmsdB);

    void onRawDataReceived(byte[] buffer, int size);

    void onResultDataReceived(byte[] buffer, int size);

    void onResults(AIResult result);
}
