/*
 * Collects the settings of one cloud TTS request into a single JSONObject. Each setter writes one
 * fixed key through EngineCallbackAdapter.putSafely, and toString returns the resulting JSON text.
 * speed, volume and pitch are taken as strings, while sampleRate and streamType are ints and the
 * flags are booleans, so the same kinds of setting appear with different JSON types. Nothing is
 * validated here; ranges and allowed values are left to whatever reads the JSON.
 */
package com.quavador.lite.param;

import com.quavador.common.EngineCallbackAdapter;

import org.json.JSONObject;

/**
 * Parameters of one cloud TTS request, kept as the JSON the kernel sends. A null value leaves
 * its key out.
 */
public class CloudTtsParams {
    /**
     * Each params object has its own JSON, built up by successive setter calls.
     */
    private JSONObject json = new JSONObject();

    public void setText(String text) {
        EngineCallbackAdapter.putSafely(json, "text", text);
    }

    /**
     * outputAudio and playAudio are independent flags, so a request can return audio data, play
     * it, or do both.
     */
    public void setOutputAudio(boolean outputAudio) {
        EngineCallbackAdapter.putSafely(json, "outputAudio", outputAudio);
    }

    public void setPlayAudio(boolean playAudio) {
        EngineCallbackAdapter.putSafely(json, "playAudio", playAudio);
    }

    public void setEngineType(String engineType) {
        EngineCallbackAdapter.putSafely(json, "engineType", engineType);
    }

    public void setDeviceId(String deviceId) {
        EngineCallbackAdapter.putSafely(json, "deviceId", deviceId);
    }

    public void setServiceType(String serviceType) {
        EngineCallbackAdapter.putSafely(json, "serviceType", serviceType);
    }

    public void setProductId(String productId) {
        EngineCallbackAdapter.putSafely(json, "productId", productId);
    }

    public void setSdkVersion(String sdkVersion) {
        EngineCallbackAdapter.putSafely(json, "sdkVersion", sdkVersion);
    }

    public void setSpeaker(String speaker) {
        EngineCallbackAdapter.putSafely(json, "speaker", speaker);
    }

    public void setSpeed(String speed) {
        EngineCallbackAdapter.putSafely(json, "speed", speed);
    }

    public void setVolume(String volume) {
        EngineCallbackAdapter.putSafely(json, "volume", volume);
    }

    public void setAudioType(String audioType) {
        EngineCallbackAdapter.putSafely(json, "audioType", audioType);
    }

    public void setTextType(String textType) {
        EngineCallbackAdapter.putSafely(json, "textType", textType);
    }

    public void setSampleRate(int sampleRate) {
        EngineCallbackAdapter.putSafely(json, "sampleRate", sampleRate);
    }

    public void setLanguage(String language) {
        EngineCallbackAdapter.putSafely(json, "language", language);
    }

    public void setPitch(String pitch) {
        EngineCallbackAdapter.putSafely(json, "pitch", pitch);
    }

    public void setStreamType(int streamType) {
        EngineCallbackAdapter.putSafely(json, "streamType", streamType);
    }

    /**
     * Only the path string is recorded; no file is created here.
     */
    public void setSaveAudioPath(String saveAudioPath) {
        EngineCallbackAdapter.putSafely(json, "saveAudioPath", saveAudioPath);
    }

    public void setReturnPhone(boolean returnPhone) {
        EngineCallbackAdapter.putSafely(json, "returnPhone", returnPhone);
    }

    public void setRealBack(boolean realBack) {
        EngineCallbackAdapter.putSafely(json, "realBack", realBack);
    }

    /**
     * The JSON text is produced fresh on each call, so it reflects every setter called so far.
     */
    @Override
    public String toString() {
        return json.toString();
    }
}
