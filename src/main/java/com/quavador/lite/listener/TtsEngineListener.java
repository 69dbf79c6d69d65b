/*
 * Synthesis events from a TTS kernel: start, end, progress, audio chunks and total duration, plus
 * init from InitListener2.
 */
package com.quavador.lite.listener;

import com.quavador.lite.InitListener2;

/**
 * Events of a TTS kernel's synthesis.
 */
public interface TtsEngineListener extends InitListener2 {
    void onSynthesisStart();

    void onSynthesisEnd();

    void onSynthesisProgress(int current, int total, boolean finished);

    void onAudioData(byte[] data);

    void onAudioDuration(long duration);
}
