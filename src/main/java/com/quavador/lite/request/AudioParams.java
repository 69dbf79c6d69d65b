/*
 * Holds the audio description that is sent with a request, as a JSONObject kept next to matching
 * fields. The constructor fills in channel 1, 2 sample bytes, audio type "ogg" and the sample rate
 * of the default ModuleType. getParams hands out that same object, not a copy, so a later
 * setAudioType is visible to anyone holding it.
 */
package com.quavador.lite.request;

import org.json.JSONObject;

import com.quavador.common.EngineCallbackAdapter;
import com.quavador.lite.ModuleType;

public final class AudioParams {
    private JSONObject params;
    private int channel;
    private int sampleBytes;
    private ModuleType format;
    private String audioType;
    private int chunkSize;

    public AudioParams() {
        params = new JSONObject();
        chunkSize = 100;
        channel = 1;
        EngineCallbackAdapter.putSafely(params, "channel", channel);
        setAudioType("ogg");
        sampleBytes = 2;
        EngineCallbackAdapter.putSafely(params, "sampleBytes", sampleBytes);
        format = ModuleType.DEFAULT;
        EngineCallbackAdapter.putSafely(params, "sampleRate", format.getSampleRate());
    }

    /**
     * Updates the field and the "audioType" key together, so the two never disagree.
     */
    public final void setAudioType(String audioType) {
        this.audioType = audioType;
        EngineCallbackAdapter.putSafely(params, "audioType", audioType);
    }

    public final JSONObject getParams() {
        return params;
    }

    @Override
    public final String toString() {
        return params.toString();
    }

    public final ModuleType getFormat() {
        return format;
    }
}
