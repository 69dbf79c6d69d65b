package com.quavador.lasr.callback;

import com.quavador.AIError;

/**
 * Listener of the cloud TTS engine; each event carries the id of the request it belongs to.
 */
public interface CloudTtsListener {
    void onInit(int status);

    void onSynthesizeStart(String utteranceId);

    void onSynthesizeFinish(String utteranceId);

    void onSpeechStart(String utteranceId);

    void onSpeechFinish(String utteranceId);

    void onSpeechProgress(int currentTime, int totalTime, boolean isRefTextTTSFinished);

    void onError(String utteranceId, AIError error);

    void onSynthesizeDataArrived(String utteranceId, byte[] audioData);
}
