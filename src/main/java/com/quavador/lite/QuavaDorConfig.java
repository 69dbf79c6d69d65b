/*
 * Keeps process-wide static SDK configuration: timeouts, sizes, keys and flags, plus a string
 * settings map that putSettings fills and getSetting reads. initAudio stores the Android Context
 * and, only when the settings already contain the reference-enable key, passes the PCM save path
 * and enable flag to AudioManager, so putSettings must run first for that to happen. log records
 * the last non-empty message and a debug flag in LogState, then forwards to Logger.configure.
 */
package com.quavador.lite;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import com.quavador.common.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 参数配置.
 */
public final class QuavaDorConfig {
    private static String tag = "VoiceSdk";
    public static int connectTimeout = 1200;
    public static int readTimeout = 5000;
    public static int bufferSize = 100;
    public static String appKey;
    public static int mode = 0;
    public static int sampleRate = 100;
    private static Context context;
    public static boolean verbose;
    public static String logUrl = "https://log.vendor.example";
    public static int errorCount = 0;
    public static int state = 0;
    public static boolean logEnabled = false;
    public static String deviceName;
    /**
     * Guarded by the class lock: every method that touches it is static synchronized.
     */
    private static final Map<String, String> settings = new HashMap<>();
    public static boolean autoStart= true;
    public static String serverUrl = null;

    public static boolean recordingEnabled;

    public static int initAudio(Context context) {
        QuavaDorConfig.context = context;
        Logger.info(tag, "mContext " + QuavaDorConfig.context);
        try {
            if (containsSetting("KEY_FESPX_2REFENCE_ENABLE")) {
                // parseBoolean gives true only for "true" in any case; null or other text gives
                // false.
                boolean pcmEnable = Boolean.parseBoolean(getSetting("KEY_FESPX_2REFENCE_ENABLE"));
                String pcmPath = getSetting("KEY_FESPX_2REFENCE_PATH");
                // Enabled with a null or empty path returns without touching AudioManager at all.
                if (pcmEnable && TextUtils.isEmpty(pcmPath)) {
                    return 0;
                }
                // Disabled with no path still sends "pcm_save_location=" with an empty value.
                if (pcmPath == null) {
                    pcmPath = "";
                }
                Logger.debug("Audio2RefSetting", "enable " + pcmEnable + " directoryPath " + pcmPath);
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                audioManager.setParameters("pcm_save_location=" + pcmPath);
                audioManager.setParameters("pcm_save_enable=" + pcmEnable);
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Returns null when the key was never put.
     */
    public static synchronized String getSetting(String key) {
        return settings.get(key);
    }

    private static synchronized boolean containsSetting(String key) {
        return settings.containsKey(key);
    }

    public static void logInfo(String message) {
        Logger.configure(android.util.Log.DEBUG, message);
    }

    public static void log(int level, String message) {
        if (!TextUtils.isEmpty(message)) {
            LogState.lastMessage = message;
        }
        // Log.DEBUG is 3, so VERBOSE and DEBUG set the flag; nothing here resets it to false.
        if (level <= android.util.Log.DEBUG) {
            LogState.debugEnabled = true;
        }
        Logger.configure(level, message);
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Merges into the existing map, replacing values for repeated keys and never removing older
     * ones.
     */
    public static synchronized void putSettings(Map<String, String> settings) {
        QuavaDorConfig.settings.putAll(settings);

    }
}
