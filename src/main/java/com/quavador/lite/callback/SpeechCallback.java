/*
 * Every event a local speech processor reports, declared abstract so that each subclass must
 * implement all of them, including ones it ignores. Unlike the listener interfaces,
 * onResultDataReceived carries an extra int id, and there are generic onMessage, onBufferReceived
 * and onStatusChanged hooks.
 */
package com.quavador.lite.callback;

import com.quavador.AIError;
import com.quavador.AIResult;

import java.util.Map;

/**
 * Callbacks of a local speech processor.
 */
public abstract class SpeechCallback {
    public abstract void onInit(int status);

    public abstract void onError(AIError error);

    public abstract void onReadyForSpeech();

    public abstract void onBeginningOfSpeech();

    public abstract void onEndOfSpeech();

    public abstract void onNotOneShot();

    public abstract void onRmsChanged(float rmsdB);

    public abstract void onRawDataReceived(byte[] buffer, int size);

    /**
     * The id identifies which result stream the bytes belong to.
     */
    public abstract void onResultDataReceived(byte[] buffer, int size, int id);

    public abstract void onResults(AIResult result);

    public abstract void onMessage(int status, Map params);

    public abstract void onBufferReceived(int type, byte[] data, int size);

    public abstract void onStatusChanged(int id);
}
