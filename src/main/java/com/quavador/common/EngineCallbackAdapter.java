/*
 * Adapts a SpeechEngine to the MessageHandler interface. The dispatcher asks accepts first, and
 * handled messages go straight to the engine's handleMessage or processMessage. Instances come
 * only from create, which wraps the given engine, and the lifecycle hooks do nothing.
 */
package com.quavador.common;

import com.quavador.lite.ModuleType;
import com.quavador.engine.SpeechEngine;
import com.quavador.lite.message.Message;
import com.quavador.lite.message.MessageHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于监听引擎回调的模块，
 * 把消息转交给引擎处理
 */
public final class EngineCallbackAdapter implements MessageHandler {

    private SpeechEngine engine;

    private EngineCallbackAdapter(SpeechEngine engine) {
        this.engine = engine;
    }

    /**
     * Writes the pair into the JSON object, printing and swallowing a JSONException so callers
     * need no try block.
     */
    public static void putSafely(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        engine.handleMessage(msg);
    }

    @Override
    public final boolean accepts(Message msg) {
        // Takes a message only while the engine is active or busy, and then only if the engine
        // says it can handle it.
        return (engine.isActive() || engine.isBusy()) && engine.canHandle(msg);
    }

    @Override
    public final long processMessage(Message msg) {

        engine.processMessage(msg);
        return 0;
    }

    @Override
    public final ModuleType getType() {
        return ModuleType.ENGINE;
    }

    @Override
    public final void onInit() {
    }

    @Override
    public final int getPriority() {
        return 8;
    }

    @Override
    public final int getKind() {
        return 2;
    }

    @Override
    public final void release() {
    }

    @Override
    public final void onStop() {
    }

    public static EngineCallbackAdapter create(SpeechEngine engine) {
        return new EngineCallbackAdapter(engine);
    }
}
