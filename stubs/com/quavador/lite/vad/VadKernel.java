package com.quavador.lite.vad;

import com.quavador.lasr.listener.VadListener;
import com.quavador.lite.config.PauseFullModeConfig;
import com.quavador.lite.request.PauseParams;

/**
 * Stand-in for the speech SDK's native VAD kernel: it reports its init to the listener and
 * detects nothing.
 */
public class VadKernel {
    private VadListener listener;

    public VadKernel(VadListener listener) {
        this.listener = listener;
    }

    public void newKernel(PauseFullModeConfig config) {
        if (listener != null) {
            listener.onInit(0);
        }
    }

    public void startKernel(PauseParams params) {
    }

    public void feed(byte[] data) {
    }

    public void stopKernel() {
    }

    public void releaseKernel() {
        listener = null;
    }
}
