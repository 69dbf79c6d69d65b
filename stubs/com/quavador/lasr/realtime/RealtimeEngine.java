package com.quavador.lasr.realtime;

import com.quavador.AIError;
import com.quavador.export.config.AICloudASRConfig;
import com.quavador.export.intent.AICloudASRIntent;
import com.quavador.lasr.listener.AsrEngineListener;

/**
 * Stand-in for the speech SDK's cloud long speech engine (its cloud server cannot be had): it
 * reports init and readiness to the listener, and when the audio is finished, that no
 * recognition server is reachable.
 */
class RealtimeEngine {
    public static final int ERR_NO_SERVER = 70912;
    private static final RealtimeEngine instance = new RealtimeEngine();

    final Config config = new Config();
    private AsrEngineListener listener;

    static RealtimeEngine getInstance() {
        return instance;
    }

    void start(AICloudASRConfig asrConfig, AsrEngineListener listener) {
        this.listener = listener;
        listener.onInit(0);
    }

    void startWithIntent(AICloudASRIntent intent) {
        if (listener != null) {
            listener.onReadyForSpeech();
        }
    }

    void writeAudio(byte[] buffer, int length) {
    }

    void finishAudio() {
        if (listener != null) {
            listener.onError(new AIError(ERR_NO_SERVER, "no cloud ASR server reachable at " + config.server));
        }
    }

    void stop() {
    }

    void release() {
        listener = null;
    }

    /** Session settings of the engine. */
    static final class Config {
        private String server;
        private String resourceType;
        private String language;

        void clear() {
            server = null;
            resourceType = null;
            language = null;
        }

        void setServer(String server) {
            this.server = server;
        }

        void setResourceType(String resourceType) {
            this.resourceType = resourceType;
        }

        void setLanguage(String language) {
            this.language = language;
        }
    }
}
