/*
 * Carries the settings for one run of a SpeechEngine as mutable fields: the engine itself, whether
 * the caller feeds audio, result flags for confidence, pinyin and useXbnfRec, one-shot timing,
 * pause and timeout limits, and an optional audio save path. Callers set fields before passing the
 * object on and read them through getters. Each setter writes one field with no checks, except the
 * one-shot pair: setUseOneShot always goes through setOneShotAndIntervalTime, so both overwrite
 * intervalTimeThresh.
 */
package com.quavador.export.intent;

import com.quavador.engine.SpeechEngine;

public class LocalSemanticIntent {
    private SpeechEngine engine;
    private boolean useCustomFeed = false;
    private boolean useRefText = false;
    /**
     * oneShot模式时的间隔时间
     */
    private int intervalTimeThresh = 600;

    private boolean useOneShot = false;
    /**
     * Defaults to true, while every other boolean field in this class starts false.
     */
    private boolean useConf = true;
    private boolean useXbnfRec = false;
    private boolean usePinyin = false;
    /**
     * 5 * 1000 evaluates to 5000; neither this nor maxSpeechTimeS is range-checked by its setter.
     */
    private int noSpeechTimeOut = 5 * 1000;
    private int maxSpeechTimeS = 60;


    /**
     * 采集的音频，保存在sd卡的路径，默认不保存。
     */
    private String saveAudioPath;
    /**
     * 允许的停顿时间
     */
    private int pauseTime = 300;

    /**
     * Null until setEngine is called, since the field has no initializer.
     */
    public SpeechEngine getEngine() {
        return engine;
    }

    public void setNoSpeechTimeOut(int noSpeechTimeOut) {
        this.noSpeechTimeOut = noSpeechTimeOut;
    }

    /**
     * Resets the interval to 600 on every call, so order matters: setOneShotAndIntervalTime(true,
     * 900) followed by setUseOneShot(true) leaves intervalTimeThresh at 600, not 900. Call the
     * two-argument setter last to keep a custom interval.
     */
    public void setUseOneShot(boolean useOneShot) {
        setOneShotAndIntervalTime(useOneShot, 600);
    }


    public void setUsePinyin(boolean usePinyin) {
        this.usePinyin = usePinyin;
    }

    public void setUseXbnfRec(boolean useXbnfRec) {
        this.useXbnfRec = useXbnfRec;
    }

    public String getSaveAudioPath() {
        return saveAudioPath;
    }

    public boolean isUseConf() {
        return useConf;
    }

    public boolean isUseCustomFeed() {
        return useCustomFeed;
    }

    public boolean isUseOneShot() {
        return useOneShot;
    }

    public boolean isUsePinyin() {
        return usePinyin;
    }

    public boolean isUseXbnfRec() {
        return useXbnfRec;
    }

    @Override
    public String toString() {
        return "AILocalSemanticIntent{" +
                "useCustomFeed=" + useCustomFeed +
                ", intervalTimeThresh=" + intervalTimeThresh +
                ", useOneShot=" + useOneShot +
                ", useConf=" + useConf +
                ", useXbnfRec=" + useXbnfRec +
                ", usePinyin=" + usePinyin +
                ", noSpeechTimeOut=" + noSpeechTimeOut +
                ", maxSpeechTimeS=" + maxSpeechTimeS +
                ", saveAudioPath='" + saveAudioPath + '\'' +
                ", pauseTime=" + pauseTime +
                '}';
    }

    /**
     * 设置引擎
     */
    public void setEngine(SpeechEngine engine) {
        this.engine = engine;
    }

    public int getIntervalTimeThresh() {
        return intervalTimeThresh;
    }

    public int getMaxSpeechTimeS() {
        return maxSpeechTimeS;
    }

    public int getNoSpeechTimeOut() {
        return noSpeechTimeOut;
    }

    public int getPauseTime() {
        return pauseTime;
    }

    /**
     * 设置是否使用oneShot模式及其间隔时间
     *
     * @param useOneShot 是否使用oneShot模式
     * @param intervalTime oneShot模式时的间隔时间
     */
    public void setOneShotAndIntervalTime(boolean useOneShot, int intervalTime) {
        this.useOneShot = useOneShot;
        this.intervalTimeThresh = intervalTime;
    }

    /**
     * 通过feed音频数据给引擎
     * <p>
     * true : 启动通过feed的音频数据给引擎
     * false ： 内部自动录音
     */
    public void setUseCustomFeed(boolean useCustomFeed) {
        this.useCustomFeed = useCustomFeed;
    }

    /**
     * 设置允许停顿时间
     */
    public void setPauseTime(int pauseTime) {
        this.pauseTime = pauseTime;
    }

    /**
     * 结果中是否需要识别结果的置信度，默认返回。
     * true:  （默认）返回识别结果及置信度
     * false：只返回识别结果
     */
    public void setUseConf(boolean useConf) {
        this.useConf = useConf;
    }

    public void setMaxSpeechTimeS(int maxSpeechTimeS) {
        this.maxSpeechTimeS = maxSpeechTimeS;
    }

    public void setSaveAudioPath(String saveAudioPath) {
        this.saveAudioPath = saveAudioPath;
    }

    /**
     * 使用文本语义引擎
     */
    public void setUseRefText(boolean useRefText) {
        this.useRefText = useRefText;
    }
}
