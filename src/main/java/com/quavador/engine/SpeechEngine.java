package com.quavador.engine;

import com.quavador.lite.message.Message;

/**
 * An engine that takes messages from the SDK's message bus.
 */
public interface SpeechEngine {
    void handleMessage(Message msg);

    boolean isActive();

    boolean isBusy();

    boolean canHandle(Message msg);

    void processMessage(Message msg);
}
