package com.quavador.export.intent;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the speech SDK's cloud ASR session options. The app wrapper calls its switches and
 * numbers by short names. The cloud engine stand-ins read only the server; every
 * other option is meant for the cloud server, which is not here, so it is taken and dropped.
 */
public class AICloudASRIntent {

    public enum PCM_ENCODE_TYPE {
        OGG, WAV, MP3, OPUS
    }

    private String server;

    public void setServer(String server) {
        this.server = server;
    }

    public String getServer() {
        return server;
    }

    public void setResource(String resource) {
    }

    public void setWaitingTimeout(int waitingTimeout) {
    }

    public void setNoSpeechTimeout(int noSpeechTimeout) {
    }

    public void setEncodeType(PCM_ENCODE_TYPE encodeType) {
    }

    public void setExtraParams(Map<String, Object> extraParams) {
    }

    public void setFinishWords(List<String> finishWords) {
    }

    public void setSaveAudioPath(String saveAudioPath, boolean saveAudio) {
    }

    public void a(boolean option) {
    }

    public void d(boolean option) {
    }

    public void e(boolean option) {
    }

    public void f(boolean option) {
    }

    public void c(int value) {
    }

    public void d(int value) {
    }

    public void f(int value) {
    }
}
