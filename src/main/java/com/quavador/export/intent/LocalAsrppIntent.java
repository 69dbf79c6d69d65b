/*
 * Carries the options for one recognition run as mutable fields: the SpeechEngine to use, whether
 * the caller feeds the audio, and two time limits. The engine is null until setEngine is called,
 * and every setter stores its argument unchecked.
 */
package com.quavador.export.intent;

import com.quavador.engine.SpeechEngine;

/**
 * 本地离线(自由说)Intent
 */
public class LocalAsrppIntent {
    private SpeechEngine engine;
    private boolean useCustomFeed = false;
    /**
     * 5 * 1000 evaluates to 5000; like maxSpeechTimeS below, its setter accepts any int, zero and
     * negatives included.
     */
    private int noSpeechTimeOut = 5 * 1000;
    private int maxSpeechTimeS = 60;


    public SpeechEngine getEngine() {
        return engine;
    }

    public void setNoSpeechTimeOut(int noSpeechTimeOut) {
        this.noSpeechTimeOut = noSpeechTimeOut;
    }

    public int getNoSpeechTimeOut() {
        return noSpeechTimeOut;
    }

    public boolean isUseCustomFeed() {
        return useCustomFeed;
    }

    @Override
    public String toString() {
        return "AILocalAsrppIntent{" +
                "useCustomFeed=" + useCustomFeed +
                ", noSpeechTimeOut=" + noSpeechTimeOut +
                ", maxSpeechTimeS=" + maxSpeechTimeS +
                '}';
    }


    /**
     * 设置引擎
     */
    public void setEngine(SpeechEngine engine) {
        this.engine = engine;
    }

    public int getMaxSpeechTimeS() {
        return maxSpeechTimeS;
    }

    public void setMaxSpeechTimeS(int maxSpeechTimeS) {
        this.maxSpeechTimeS = maxSpeechTimeS;
    }

    /**
     * 通过feed音频数据给引擎
     * true ： 启动通过feed的音频数据给引擎
     * false ： 内部自动录音
     */
    public void setUseCustomFeed(boolean useCustomFeed) {
        this.useCustomFeed = useCustomFeed;
    }
}
