package com.quavador.i.c;

import com.quavador.AIError;

/**
 * Stand-in for the speech SDK's cloud ASR listener, with the events its engine stand-in
 * (com.quavador.i.a.a_2) sends.
 */
public interface a_2 {
    void onInit(int status);

    void onReadyForSpeech();

    void onError(AIError error);
}
