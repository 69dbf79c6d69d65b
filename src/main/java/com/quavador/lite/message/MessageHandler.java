/*
 * A module on the bus, which declares the messages it accepts and processes them, and has a type,
 * priority, kind and lifecycle hooks.
 */
package com.quavador.lite.message;

import com.quavador.lite.ModuleType;

/**
 * A module on the SDK's message bus.
 */
public interface MessageHandler {
    void handleMessage(Message msg);

    boolean accepts(Message msg);

    long processMessage(Message msg);

    ModuleType getType();

    void onInit();

    int getPriority();

    int getKind();

    void release();

    void onStop();
}
