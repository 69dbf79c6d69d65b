package com.quavador.export.intent;

import java.util.Map;

/**
 * Stand-in for the speech SDK's cloud long speech session options. No caller fills one in, so
 * it holds none: without a server and a resource type it is not valid, and the recognizer
 * ignores it.
 */
public class AICloudLASRRealtimeIntent {

    public enum AudioType {
        OGG, WAV, MP3, OPUS
    }

    private String server;
    private String resourceType;
    private String language;
    private String resource;
    private AudioType audioType = AudioType.OGG;
    private Map<String, Object> extraParams;

    public boolean isValid() {
        return server != null && resourceType != null && audioType != null;
    }

    public String getServer() {
        return server;
    }

    public String getResourceType() {
        return resourceType;
    }

    public String getLanguage() {
        return language;
    }

    public String getResource() {
        return resource;
    }

    public AudioType getAudioType() {
        return audioType;
    }

    public Map<String, Object> getExtraParams() {
        return extraParams;
    }
}
