package com.quavador.lasr.listener;

import com.quavador.AIError;

/**
 * Stand-in for the speech SDK's cloud ASR listener, with the events its engine stand-in
 * (com.quavador.lasr.realtime.AICloudASREngine) sends.
 */
public interface AICloudASRListener {
    void onInit(int status);

    void onReadyForSpeech();

    void onError(AIError error);
}
