package com.quavador.lasr.listener;

import com.quavador.lite.InitListener2;

/**
 * Listener of the local VAD engine: its init status and errors.
 */
public interface VadListener extends InitListener2 {
}
