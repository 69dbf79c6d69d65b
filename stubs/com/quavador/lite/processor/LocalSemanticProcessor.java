package com.quavador.lite.processor;

import com.quavador.lite.callback.SpeechCallback;
import com.quavador.lite.config.LocalNetConfig;
import com.quavador.lite.config.LocalSemanticConfig;
import com.quavador.lite.config.PauseFullModeConfig;
import com.quavador.lite.request.PauseParams;
import com.quavador.lite.request.RefTextParams;
import com.quavador.lite.request.XbnfParams;

/**
 * Stand-in for the speech SDK's native offline recognition and semantics processor: it reports
 * init, readiness, the audio it is fed and the end of speech, and recognizes nothing.
 */
public class LocalSemanticProcessor {
    private SpeechCallback callback;

    public void init(SpeechCallback callback, LocalNetConfig netConfig, PauseFullModeConfig vadConfig,
                     LocalSemanticConfig semanticConfig) {
        this.callback = callback;
        callback.onInit(0);
    }

    public void start(XbnfParams params, PauseParams pauseParams, RefTextParams refTextParams) {
        if (callback != null) {
            callback.onReadyForSpeech();
        }
    }

    public void feedData(byte[] data, int length) {
        if (callback != null) {
            callback.onRawDataReceived(data, length);
        }
    }

    public void stop() {
        if (callback != null) {
            callback.onEndOfSpeech();
        }
    }

    public void cancel() {
    }

    public void release() {
        callback = null;
    }
}
