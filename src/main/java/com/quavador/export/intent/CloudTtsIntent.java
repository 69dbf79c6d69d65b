/*
 * Holds the settings for one remote speech-synthesis request as plain mutable fields with
 * defaults, which callers change through setters and read back through getters. Voice settings
 * (speaker, speed, volume) are kept as strings, playback settings as Android stream and
 * audio-attribute integers, and output as an audio type, MP3 quality and optional save path. No
 * setter checks its argument or depends on call order; each overwrites one field, except
 * setAudioAttributes, which writes two.
 */
package com.quavador.export.intent;

import android.media.AudioManager;

public class CloudTtsIntent {
    private String textType = "text";
    /**
     * Default endpoint until setServer replaces it; setServer stores any string as given, null
     * included.
     */
    private String server = "https://tts.duiopen.com/runtime/v2/synthesize";
    /**
     * Starts as AudioManager.STREAM_MUSIC; setStreamType takes any int, so callers pass the
     * AudioManager stream constants themselves.
     */
    private int streamType = AudioManager.STREAM_MUSIC;
    /**
     * Usage and content type both stay 0 until setAudioAttributes runs, and it always writes the
     * two together.
     */
    private int audioAttributesUsage = 0;
    private int audioAttributesContentType = 0;
    private boolean realBack = true;
    private String audioType = "mp3";
    private String mp3Quality = "low";
    private String saveAudioPath = null;


    /**
     * Volume and speed are strings, not numbers, so values such as "50" and "1" are stored as text
     * and no range check happens here.
     */
    private String volume = "50";
    private String speed = "1";
    private String speaker = "zhilingf";
    /**
     * Sample rate, language, pitch and returnPhone are sent with every request; a null language
     * or pitch leaves the choice to the server.
     */
    private int sampleRate = 16000;
    private String language;
    private String pitch;
    private boolean returnPhone = false;

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getAudioAttributesUsage() {
        return audioAttributesUsage;
    }

    public void setSaveAudioPath(String saveAudioPath) {
        this.saveAudioPath = saveAudioPath;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setTextType(String textType) {
        this.textType = textType;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }
    public int getStreamType() {
        return streamType;
    }

    public String getTextType() {
        return textType;
    }

    public String getVolume() {
        return volume;
    }

    public boolean isRealBack() {
        return realBack;
    }

    /**
     * Lists textType through speaker for logging; sampleRate, language, pitch and returnPhone are
     * not printed, and a null saveAudioPath shows as saveAudioPath='null'.
     */
    @Override
    public String toString() {
        return "AICloudTTSIntent{" +
                "textType='" + textType + '\'' +
                ", server='" + server + '\'' +
                ", streamType=" + streamType +
                ", audioAttributesUsage=" + audioAttributesUsage +
                ", audioAttributesContentType=" + audioAttributesContentType +

                ", realBack=" + realBack +
                ", audioType='" + audioType + '\'' +
                ", mp3Quality='" + mp3Quality + '\'' +
                ", saveAudioPath='" + saveAudioPath + '\'' +
                ", volume='" + volume + '\'' +
                ", speed='" + speed + '\'' +
                ", speaker='" + speaker + '\'' +
                '}';
    }

    public void setAudioAttributes(int audioAttributesUsage, int audioAttributesContentType) {
        this.audioAttributesUsage = audioAttributesUsage;
        this.audioAttributesContentType = audioAttributesContentType;
    }

    public void setMp3Quality(String mp3Quality) {
        this.mp3Quality = mp3Quality;
    }

    public String getAudioType() {
        return audioType;
    }

    public String getMp3Quality() {
        return mp3Quality;
    }

    public String getSaveAudioPath() {
        return saveAudioPath;
    }

    public String getServer() {
        return server;
    }

    public String getSpeaker() {
        return speaker;
    }

    public String getSpeed() {
        return speed;
    }

    public int getAudioAttributesContentType() {
        return audioAttributesContentType;
    }

    public void setRealBack(boolean realBack) {
        this.realBack = realBack;
    }

    public void setAudioType(String audioType) {
        this.audioType = audioType;
    }

    /**
     * No method in this class writes sampleRate, language, pitch or returnPhone, so this getter
     * and the three after it return 16000, null, null and false on every instance.
     */
    public int getSampleRate() {
        return sampleRate;
    }

    public String getLanguage() {
        return language;
    }

    public String getPitch() {
        return pitch;
    }

    public boolean getReturnPhone() {
        return returnPhone;
    }
}
