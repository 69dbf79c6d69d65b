package com.quavador.export.config;

/**
 * Local asrpp options. VAD is on by default with a 300 ms trailing pause, and both resource paths
 * start null.
 */
public class AILocalAsrppConfig {

    private boolean vadEnable = true;// 默认打开vad
    private String asrppResource;
    private String vadResource;
    /**
     * Trailing silence in milliseconds before an endpoint. The setter takes any int, including
     * zero or negative values.
     */
    private int vadPauseTime = 300;// 默认300ms

    /**
     * 设置是否打开vad，默认打开
     *
     * @param enable
     */
    public void setVadEnable(boolean enable) {
        // Disabling VAD leaves vadResource and vadPauseTime unchanged.
        vadEnable = enable;
    }

    /**
     * set vad resource
     *
     * @param vadResource
     */
    public void setVadResource(String vadResource) {
        this.vadResource = vadResource;
    }

    /**
     * get vad resource
     *
     */
    public String getVadResource() {
        return vadResource;
    }

    /**
     * get the flag of vad enable
     *
     */
    public boolean isVadEnable() {
        return vadEnable;
    }

    @Override
    public String toString() {
        return "AILocalAsrppConfig{" +
                "asrppResource='" + asrppResource + '\'' +
                ", vadResource='" + vadResource + '\'' +
                ", vadEnable=" + vadEnable +
                ", vadPauseTime=" + vadPauseTime +
                '}';
    }

    /**
     * 设置端点尾部的静音超时时间，单位：ms。默认300ms
     *
     * @param vadPauseTime
     */
    public void setVadPauseTime(int vadPauseTime) {
        this.vadPauseTime = vadPauseTime;
    }

    /**
     * get vad pause time
     *
     */
    public int getVadPauseTime() {
        return vadPauseTime;
    }

    /**
     * set asrpp resource
     *
     */
    public void setAsrppResource(String asrppResource) {
        this.asrppResource = asrppResource;
    }

    /**
     * get asrpp resource
     *
     */
    public String getAsrppResource() {
        return asrppResource;
    }


}
