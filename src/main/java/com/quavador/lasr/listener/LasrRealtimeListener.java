/*
 * Callbacks of the cloud long-speech recognizer: readiness, raw and result audio bytes, and
 * results, plus init from InitListener2.
 */
package com.quavador.lasr.listener;

import com.quavador.AIResult;
import com.quavador.lite.InitListener2;

/**
 * Listener of the cloud long speech recognizer.
 */
public interface LasrRealtimeListener extends InitListener2 {
    void onResults(AIResult result);

    void onRawDataReceived(byte[] buffer, int size);

    void onReadyForSpeech();

    void onResultDataReceived(byte[] buffer, int size);
}
