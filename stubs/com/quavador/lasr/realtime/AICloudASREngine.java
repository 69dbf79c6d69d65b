package com.quavador.lasr.realtime;

import com.quavador.AIError;
import com.quavador.export.config.AICloudASRConfig;
import com.quavador.export.intent.AICloudASRIntent;
import com.quavador.lasr.listener.AICloudASRListener;

/**
 * Stand-in for the speech SDK's cloud ASR engine (its cloud server cannot be had): getInstance()
 * gives the engine, start(config, listener) inits it, startWithIntent(intent) starts a session,
 * stop() stops it and release() releases the engine. It reports init and readiness, and on stop
 * that no recognition server is reachable at the session's server.
 */
public class AICloudASREngine {
    public static final int ERR_NO_SERVER = 70912;
    private static final AICloudASREngine instance = new AICloudASREngine();

    private AICloudASRListener listener;
    private String server;

    public static AICloudASREngine getInstance() {
        return instance;
    }

    public void start(AICloudASRConfig config, AICloudASRListener listener) {
        this.listener = listener;
        listener.onInit(0);
    }

    public void startWithIntent(AICloudASRIntent intent) {
        server = intent.getServer();
        if (listener != null) {
            listener.onReadyForSpeech();
        }
    }

    public void stop() {
        if (listener != null) {
            listener.onError(new AIError(ERR_NO_SERVER, "no cloud ASR server reachable at " + server));
        }
    }

    public void release() {
        listener = null;
    }
}
