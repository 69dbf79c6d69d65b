package com.quavador.i.a;

import com.quavador.AIError;
import com.quavador.export.config.AICloudASRConfig;
import com.quavador.export.intent.AICloudASRIntent;

/**
 * Stand-in for the speech SDK's cloud ASR engine (its cloud server cannot be had): f() gives the
 * engine, a(config, listener) inits it, a(intent) starts a session, a() stops it and b()
 * releases the engine. It reports init and readiness, and on stop that no recognition server is
 * reachable at the session's server.
 */
public class a_2 {
    public static final int ERR_NO_SERVER = 70912;
    private static final a_2 instance = new a_2();

    private com.quavador.i.c.a_2 listener;
    private String server;

    public static a_2 f() {
        return instance;
    }

    public void a(AICloudASRConfig config, com.quavador.i.c.a_2 listener) {
        this.listener = listener;
        listener.onInit(0);
    }

    public void a(AICloudASRIntent intent) {
        server = intent.getServer();
        if (listener != null) {
            listener.onReadyForSpeech();
        }
    }

    public void a() {
        if (listener != null) {
            listener.onError(new AIError(ERR_NO_SERVER, "no cloud ASR server reachable at " + server));
        }
    }

    public void b() {
        listener = null;
    }
}
