package com.quavador.lite.tts;

import java.io.File;

/**
 * Stand-in for the speech SDK's TTS audio storage: ready once initialised; with saving on and a
 * folder given, the folder must exist or be created.
 */
public class TtsStorage {
    private static final TtsStorage instance = new TtsStorage();
    private boolean ready;

    public static TtsStorage getInstance() {
        return instance;
    }

    public synchronized void init(boolean save, File folder) {
        ready = !save || folder == null || folder.isDirectory() || folder.mkdirs();
    }

    public synchronized boolean isReady() {
        return ready;
    }
}
