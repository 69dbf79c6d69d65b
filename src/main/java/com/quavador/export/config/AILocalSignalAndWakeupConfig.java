/*
 * Collects signal and wakeup settings: five per-word wakeup arrays, several resource paths, a mic
 * type, a roll-back time, a VAD flag and a queue size. The five arrays are read by index, so entry
 * i of each describes the same word. setWakeupWords fills all five at once from WakeupWord
 * objects. setThreshold, setLowThreshold, setDcheck and setWakeupWordAndMajors replace single
 * arrays or a pair, with no length check. No value is validated, and each is stored as given.
 */
package com.quavador.export.config;

import java.util.Arrays;
import java.util.List;

public class AILocalSignalAndWakeupConfig {

    private int rollBackTime = 0;
    /**
     * These arrays stay null until they are set. Only setWakeupWords guarantees that they have the
     * same length as wakeupWord.
     */
    private float[] threshold;
    private float[] lowThreshold;
    private String[] wakeupWord;
    private int[] majors;
    private int[] dcheck;
    private String wakeupResource;
    private String beamformingResource;
    private String aecResource;
    private int micType = -1;
    private String voipAecResource;
    private String voipAgcResource;
    private boolean vad = true;
    private int maxMessageQueueSize = 0;

    /**
     * set whether use vad or not
     *
     * @param vad whether use vad or not. default true
     */
    public void setVad(boolean vad) {
        this.vad = vad;
    }

    /**
     * set max message queue size
     *
     * @param maxMessageQueueSize max message queue size, default is 0
     */
    public void setMaxMessageQueueSize(int maxMessageQueueSize) {
        this.maxMessageQueueSize = maxMessageQueueSize;
    }

    /**
     * 设置mic类型，默认-1
     *
     * @param micType mic type
     */
    public void setMicType(int micType) {
        this.micType = micType;
    }

    /**
     * 设置录音回滚时长，默认为0，不回溯。
     *
     * @param rollBackTime
     */
    public void setRollBackTime(int rollBackTime) {
        this.rollBackTime = rollBackTime;
    }

    /**
     * get low threshold
     *
     */
    public float[] getLowThreshold() {
        // Returns the stored array itself, not a copy, so a caller's edits change this config.
        return lowThreshold;
    }

    /**
     * get major
     *
     */
    public int[] getMajors() {
        return majors;
    }

    /**
     * get max message queue size
     *
     */
    public int getMaxMessageQueueSize() {
        return maxMessageQueueSize;
    }

    /**
     * get mic type
     *
     */
    public int getMicType() {
        return micType;
    }

    /**
     * get roll back time
     *
     */
    public int getRollBackTime() {
        return rollBackTime;
    }

    /**
     * get threshold
     *
     */
    public float[] getThreshold() {
        return threshold;
    }

    /**
     * get VOIP aec resource
     *
     */
    public String getVoipAecResource() {
        return voipAecResource;
    }

    /**
     * get VOIP AGC resource
     *
     */
    public String getVoipAgcResource() {
        return voipAgcResource;
    }

    /**
     * get wakeup resource
     *
     */
    public String getWakeupResource() {
        return wakeupResource;
    }

    /**
     * get wakeup word
     *
     */
    public String[] getWakeupWord() {
        return wakeupWord;
    }

    /**
     * get vad
     *
     */
    public boolean isVad() {
        return vad;
    }

    @Override
    public String toString() {
        // Arrays.toString prints a null array as "null", so unset per-word arrays still produce
        // readable output.
        return "AILocalSignalAndWakeupConfig{" +
                "rollBackTime=" + rollBackTime +
                ", threshold=" + Arrays.toString(threshold) +
                ", lowThreshold=" + Arrays.toString(lowThreshold) +
                ", wakeupWord=" + Arrays.toString(wakeupWord) +
                ", majors=" + Arrays.toString(majors) +
                ", dcheck=" + Arrays.toString(dcheck) +
                ", wakeupResource='" + wakeupResource + '\'' +
                ", beamformingResource='" + beamformingResource + '\'' +
                ", aecResource='" + aecResource + '\'' +
                ", micType=" + micType +
                ", voipAecResource='" + voipAecResource + '\'' +
                ", voipAgcResource='" + voipAgcResource + '\'' +
                ", vad=" + vad +
                ", maxMessageQueueSize=" + maxMessageQueueSize +
                '}';
    }

    /**
     * set aec resource
     *
     * @param aecResource
     */
    public void setAecResource(String aecResource) {
        this.aecResource = aecResource;
    }

    /**
     * set beamforming resource
     *
     * @param beamformingResource
     */
    public void setBeamformingResource(String beamformingResource) {
        this.beamformingResource = beamformingResource;
    }

    /**
     * set wakeup resource
     *
     * @param wakeupResource
     */
    public void setWakeupResource(String wakeupResource) {
        this.wakeupResource = wakeupResource;
    }

    /**
     * Keeps the caller's array reference, so later writes to that array show through the getter.
     */
    public void setLowThreshold(float[] lowThreshold) {
        this.lowThreshold = lowThreshold;
    }

    public void setThreshold(float[] threshold) {
        this.threshold = threshold;
    }

    public int[] getDcheck() {
        return dcheck;
    }

    /**
     * Replaces only these two arrays. threshold, lowThreshold and dcheck keep their old contents
     * and may then differ in length from wakeupWord.
     */
    public void setWakeupWordAndMajors(String[] wakeupWord, int[] majors) {
        this.wakeupWord = wakeupWord;
        this.majors = majors;
    }

    /**
     * get beamforming resource
     *
     */
    public String getBeamformingResource() {
        return beamformingResource;
    }

    public void setDcheck(int[] dcheck) {
        this.dcheck = dcheck;
    }

    /**
     * get aec resource
     *
     */
    public String getAecResource() {
        return aecResource;
    }

    /**
     * A null or empty list returns early and keeps any words set before. Otherwise the list is
     * copied into an array and passed to the varargs overload.
     */
    public void setWakeupWords(List<WakeupWord> wakeupWords) {
        if(wakeupWords == null || wakeupWords.isEmpty()) {
            return;
        }
        setWakeupWords(wakeupWords.toArray(new WakeupWord[wakeupWords.size()]));
    }

    /**
     * Allocates new arrays sized to the argument count, so each call replaces all five arrays
     * rather than appending to them.
     */
    public void setWakeupWords(WakeupWord ... wakeupWords) {
        // Null or zero-length input leaves every existing array unchanged.
        if(wakeupWords == null || wakeupWords.length == 0) {
            return;
        }
        this.wakeupWord = new String[wakeupWords.length];
        this.threshold = new float[wakeupWords.length];
        this.lowThreshold = new float[wakeupWords.length];
        this.majors = new int[wakeupWords.length];
        this.dcheck = new int[wakeupWords.length];
        // Example: A(threshold 0.5, major 1) and B(0.6, major 2), built without lowThreshold or
        // dcheck, give wakeupWord {A, B}, threshold {0.5, 0.6}, lowThreshold {0.0, 0.0}, majors
        // {1, 2} and dcheck {0, 0}.
        for(int i = 0; i < wakeupWords.length; i++) {
            // Each element must be non-null, because it is dereferenced without a check.
            WakeupWord wakeupWord = wakeupWords[i];
            this.wakeupWord[i] = wakeupWord.getWakeupWord();
            this.threshold[i] = wakeupWord.getThreshold();
            this.lowThreshold[i] = wakeupWord.getLowThreshold();
            this.majors[i] = wakeupWord.getMajor();
            this.dcheck[i] = wakeupWord.getDcheck();
        }
    }

    /**
     * set voip resource
     *
     * @param aecResource
     * @param agcResource
     */
    public void setVoipResources(String aecResource, String agcResource) {
        // Sets both VOIP paths in one call. Passing null for either one clears it.
        voipAecResource = aecResource;
        voipAgcResource = agcResource;
    }

}
