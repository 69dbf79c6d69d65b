/*
 * Holds the settings for one synthesis call as mutable fields: speed as a float, volume as an int,
 * an SSML flag, Android stream type and audio-attribute values, a speaker resource and a save
 * path. Every setter stores its argument unchecked, and setAudioAttributes is the only one that
 * writes two fields.
 */
package com.quavador.export.intent;

import android.media.AudioManager;

public class LocalTtsIntent {
    /**
     * Numeric here, unlike the string speed and volume of CloudTtsIntent, so callers pass values
     * such as 1.0f and 80 directly.
     */
    private float speed = 1.0f;
    private int volume = 80;
    private boolean useSSML = false;
    private int streamType = AudioManager.STREAM_MUSIC;
    /**
     * Both audio-attribute values stay 0 until setAudioAttributes writes them together.
     */
    private int audioAttributesUsage = 0;
    private int audioAttributesContentType = 0;
    /**
     * Starts as an empty string rather than null, so getSaveAudioFilePath returns null only after
     * setSaveAudioFilePath(null); speakerResource, by contrast, starts null.
     */
    private String saveAudioFilePath = "";
    private String speakerResource = null;


    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public String getSaveAudioFilePath() {
        return saveAudioFilePath;
    }

    public String getSpeakerResource() {
        return speakerResource;
    }

    public float getSpeed() {
        return speed;
    }

    public int getStreamType() {
        return streamType;
    }

    public int getVolume() {
        return volume;
    }

    public boolean isUseSSML() {
        return useSSML;
    }


    /**
     * Prints all eight fields; a null speakerResource appears as speakerResource='null'.
     */
    @Override
    public String toString() {
        return "AILocalTTSIntent{" +
                "speed=" + speed +
                ", volume=" + volume +
                ", useSSML=" + useSSML +
                ", streamType=" + streamType +
                ", audioAttributesUsage=" + audioAttributesUsage +
                ", audioAttributesContentType=" + audioAttributesContentType +
                ", saveAudioFilePath='" + saveAudioFilePath + '\'' +
                ", speakerResource='" + speakerResource + '\'' +
                '}';
    }

    public void setUseSSML(boolean useSSML) {
        this.useSSML = useSSML;
    }

    public int getAudioAttributesUsage() {
        return audioAttributesUsage;
    }

    /**
     * 设置音频播放的流类型，参见AudioManager相关常量
     */
    public void setStreamType(int streamType) {
        // The default is AudioManager.STREAM_MUSIC; any int is stored as given.
        this.streamType = streamType;
    }

    /**
     * 配置发音人
     *
     * @param speakerResource 本地发音人名文件
     */
    public void setSpeakerResource(String speakerResource) {
        this.speakerResource = speakerResource;
    }

    /**
     * 设置AudioAttributes的Usage属性以及Content Type属性
     *
     * @param audioAttributesUsage       可选值参见AudioAttributes相关常量
     * @param audioAttributesContentType 可选值参见AudioAttributes相关常量
     */
    public void setAudioAttributes(int audioAttributesUsage, int audioAttributesContentType) {
        this.audioAttributesUsage = audioAttributesUsage;
        this.audioAttributesContentType = audioAttributesContentType;
    }

    public int getAudioAttributesContentType() {
        return audioAttributesContentType;
    }

    /**
     * 配置音频保存位置
     * 通过本地生成的音频合成的音频会保存在该位置
     *
     * @param saveAudioFilePath 本地音频保存地址
     */
    public void setSaveAudioFilePath(String saveAudioFilePath) {
        this.saveAudioFilePath = saveAudioFilePath;
    }
}
