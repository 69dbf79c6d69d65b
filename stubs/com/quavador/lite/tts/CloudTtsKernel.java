package com.quavador.lite.tts;

import com.quavador.AIError;
import com.quavador.common.Logger;
import com.quavador.lite.config.EngineConfig;
import com.quavador.lite.listener.TtsEngineListener;
import com.quavador.lite.param.CloudTtsParams;

/**
 * Stand-in for the speech SDK's cloud TTS kernel (the vendor's synthesis server cannot be had):
 * it reports its init, and each request fails with an error that no synthesis server is
 * reachable.
 */
public class CloudTtsKernel {
    public static final int ERR_NO_SERVER = 70911;
    private TtsEngineListener listener;
    private String tag;

    public void init(TtsEngineListener listener, EngineConfig config, String tag) {
        this.listener = listener;
        this.tag = tag;
        listener.onInit(0);
    }

    public void start(CloudTtsParams params) {
        Logger.debug(tag, "start " + params);
        if (listener != null) {
            listener.onError(new AIError(ERR_NO_SERVER, "no cloud TTS server reachable"));
        }
    }

    public void stop() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void release() {
        listener = null;
    }
}
