package com.quavador.export.config;

/**
 * One wake word and its tuning values. Fields a constructor does not take stay at Java defaults:
 * 0.0f for lowThreshold and 0 for major and dcheck.
 */
public class WakeupWord {

    private String wakeupWord;
    private float threshold;
    private float lowThreshold;
    private int major;
    private int dcheck;

    /**
     * wakeupWord stays null here, so hasWakeupWord returns false until setWakeupWord is called.
     */
    public WakeupWord() {
    }

    /**
     * set wakeup word
     *
     * @param wakeupWord
     */
    public void setWakeupWord(String wakeupWord) {
        this.wakeupWord = wakeupWord;
    }

    /**
     * set threshold
     *
     * @param threshold
     */
    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    /**
     * get major
     *
     */
    public int getMajor() {
        return major;
    }

    /**
     * get threshold
     *
     */
    public float getThreshold() {
        return threshold;
    }

    /**
     * get wakeup word
     *
     */
    public String getWakeupWord() {
        return wakeupWord;
    }

    /**
     * check whether wakeup words exist
     *
     * @return
     */
    public boolean hasWakeupWord() {
        // An empty string counts as no word, the same as null.
        return this.wakeupWord != null && this.wakeupWord.length() > 0;
    }

    @Override
    public String toString() {
        return "WakeupWord{" +
                "wakeupWord='" + wakeupWord + '\'' +
                ", threshold=" + threshold +
                ", lowThreshold=" + lowThreshold +
                ", major=" + major +
                ", dcheck=" + dcheck +
                '}';
    }

    /**
     * The constructor
     *
     * @param wakeupWord
     * @param threshold
     * @param major      use for wakeup result. set different major for each wakeup word.
     */
    public WakeupWord(String wakeupWord, float threshold, int major) {
        // lowThreshold and dcheck stay 0 with this constructor.
        this.wakeupWord = wakeupWord;
        this.threshold = threshold;
        this.major = major;
    }

    /**
     * set low threshold
     *
     * @param lowThreshold
     */
    public void setLowThreshold(float lowThreshold) {
        // This sets only lowThreshold; threshold is unchanged.
        this.lowThreshold = lowThreshold;
    }

    /**
     * get low threshold
     *
     */
    public float getLowThreshold() {
        return lowThreshold;
    }

    /**
     * get dcheck. internal configuration for wakeup module
     *
     * @return
     */
    public int getDcheck() {
        return dcheck;
    }

    public void setMajor(int major) {
        this.major = major;
    }

    /**
     * set dcheck. internal configuration for wakeup module
     *
     * @param dcheck
     */
    public void setDcheck(int dcheck) {
        this.dcheck = dcheck;
    }

    /**
     * The constructor
     *
     * @param wakeupWord
     * @param threshold
     * @param major      use for wakeup result. set different major for each wakeup word.
     * @param dcheck     internal configuration for wakeup module
     */
    public WakeupWord(String wakeupWord, float threshold, int major, int dcheck) {
        // lowThreshold stays 0.0f with this constructor.
        this.wakeupWord = wakeupWord;
        this.threshold = threshold;
        this.major = major;
        this.dcheck = dcheck;
    }

    /**
     * The constructor
     *
     * @param wakeupWord
     * @param threshold
     * @param lowThreshold
     * @param major        use for wakeup result. set different major for each wakeup word.
     */
    public WakeupWord(String wakeupWord, float threshold, float lowThreshold, int major) {
        // dcheck stays 0 with this constructor.
        this.wakeupWord = wakeupWord;
        this.threshold = threshold;
        this.lowThreshold = lowThreshold;
        this.major = major;
    }

    /**
     * The constructor
     *
     * @param wakeupWord
     * @param threshold
     * @param lowThreshold
     * @param major        use for wakeup result. set different major for each wakeup word.
     * @param dcheck
     */
    public WakeupWord(String wakeupWord, float threshold, float lowThreshold, int major, int dcheck) {
        this.wakeupWord = wakeupWord;
        this.threshold = threshold;
        this.lowThreshold = lowThreshold;
        this.major = major;
        this.dcheck = dcheck;
    }
}
