/*
 * Holds the options for one wakeup run as mutable fields: whether the caller feeds audio, one-shot
 * and VAD switches, continuity handling for fed audio, parallel pinyin and threshold arrays plus a
 * dcheck array, and where and how long to dump wakeup audio. Setters store arguments unchecked;
 * setPinyinAndThreshold and setInputAndExtraAudio each write two fields, while
 * setInputContinuousAudio writes only the continuity flag and leaves the extra-audio flag as it
 * was.
 */
package com.quavador.export.intent;

import java.util.Arrays;

public class WakeupIntent {
    private boolean useCustomFeed = false;
    /**
     * 识别结果只抛一次
     */
    private boolean useOneShot = false;
    /**
     * 是否是连续的音频流,默认true
     */
    private boolean inputContinuousAudio = true;
    /**
     * 提供的音频不连续时是否需要给引擎补充部分音频. 默认不补充
     */
    private boolean addExtraAudioWhenFeedNotContinuousAudio = false;
    /**
     * 是否启用vad唤醒
     */
    private boolean vadEnable = true;

    /**
     * Pinyin, threshold and dcheck stay null until set, and toString then prints each as null
     * through Arrays.toString.
     */
    private String[] pinyin;
    private float[] threshold;
    private String[] dcheck;
    /**
     * 保存唤醒文件的路径
     */
    private String dumpWakeupAudioPath;
    /**
     * 保存唤醒音频的时长
     */
    private int dumpWakeupTime = 5 * 1000;




    /**
     * Changes only the continuity flag; use setInputAndExtraAudio to set the extra-audio flag in
     * the same call.
     */
    public void setInputContinuousAudio(boolean inputContinuousAudio) {
        this.inputContinuousAudio = inputContinuousAudio;
    }


    public void setUseCustomFeed(boolean useCustomFeed) {
        this.useCustomFeed = useCustomFeed;
    }

    public void setUseOneShot(boolean useOneShot) {
        this.useOneShot = useOneShot;
    }

    public String[] getPinyin() {
        return pinyin;
    }

    public float[] getThreshold() {
        return threshold;
    }

    public boolean isAddExtraAudioWhenFeedNotContinuousAudio() {
        return addExtraAudioWhenFeedNotContinuousAudio;
    }

    public boolean isInputContinuousAudio() {
        return inputContinuousAudio;
    }

    public boolean isUseCustomFeed() {
        return useCustomFeed;
    }

    public boolean isUseOneShot() {
        return useOneShot;
    }

    public boolean isVadEnable() {
        return vadEnable;
    }

    @Override
    public String toString() {
        return "AIWakeupIntent{" +
                "useCustomFeed=" + useCustomFeed +
                ", isUseOneShot=" + useOneShot +
                ", inputContinuousAudio=" + inputContinuousAudio +
                ", addExtraAudioWhenFeedNotContinuousAudio=" + addExtraAudioWhenFeedNotContinuousAudio +
                ", pinyin=" + Arrays.toString(pinyin) +
                ", threshold=" + Arrays.toString(threshold) +
                ", dcheck=" + Arrays.toString(dcheck) +
                ", vadEnable=" + vadEnable +
                ", dumpWakeupAudioPath='" + dumpWakeupAudioPath + '\'' +
                ", dumpWakeupTime=" + dumpWakeupTime +
                '}';
    }

    /**
     * 设置音频是否连续，以及不连续时是否给引擎补充部分音频
     */
    public void setInputAndExtraAudio(boolean inputContinuousAudio, boolean addExtraAudioWhenFeedNotContinuousAudio) {
        this.inputContinuousAudio = inputContinuousAudio;
        this.addExtraAudioWhenFeedNotContinuousAudio = addExtraAudioWhenFeedNotContinuousAudio;
    }

    public String getDumpWakeupAudioPath() {
        return dumpWakeupAudioPath;
    }

    /**
     * Defaults to 5 * 1000 = 5000; setDumpWakeupTime accepts any int.
     */
    public int getDumpWakeupTime() {
        return dumpWakeupTime;
    }

    /**
     * 设置是否要开启vad唤醒
     *
     * @param vadEnable 是否启用vad唤醒
     */
    public void setVadEnable(boolean vadEnable) {
        this.vadEnable = vadEnable;
    }

    /**
     * Stores both array references as given, with no copy and no check that the lengths match, so
     * later changes to the caller's arrays show up through getPinyin and getThreshold; two pinyin
     * entries with one threshold are accepted.
     */
    public void setPinyinAndThreshold(String[] pinyin, float[] threshold) {
        this.pinyin = pinyin;
        this.threshold = threshold;
    }

    /**
     * Also keeps the caller's array by reference, and getDcheck returns that same array.
     */
    public void setDcheck(String[] dcheck) {
        this.dcheck = dcheck;
    }

    public String[] getDcheck() {
        return dcheck;
    }


    public void setDumpWakeupAudioPath(String dumpWakeupAudioPath) {
        this.dumpWakeupAudioPath = dumpWakeupAudioPath;
    }

    public void setDumpWakeupTime(int dumpWakeupTime) {
        this.dumpWakeupTime = dumpWakeupTime;
    }
}
