/*
 * Mutable holder for a wakeup resource path and a one-shot cache time, each read and written
 * through its own accessor without validation.
 */
package com.quavador.export.config;

public class AIWakeupConfig {

    /**
     * The setter accepts any int unchanged, including zero or negative values.
     */
    private int oneShotCacheTime = 1200;
    private String wakeupResource;

    /**
     * set wakeup resource
     *
     * @param wakeupResource
     */
    public void setWakeupResource(String wakeupResource) {
        this.wakeupResource = wakeupResource;
    }

    /**
     * get wakeup resource file
     *
     */
    public String getWakeupResource() {
        return wakeupResource;
    }

    @Override
    public String toString() {
        // The resource path is printed in quotes and the cache time as a bare number.
        return "AIWakeupConfig{" +
                "wakeupResource='" + wakeupResource + '\'' +
                ", oneShotCacheTime=" + oneShotCacheTime +
                '}';
    }
   /**
     * get oneShotCacheTime
     *
     */
    public int getOneShotCacheTime() {
        return oneShotCacheTime;
    }

    /**
     * set oneShotCacheTime, default value 1200
     * @param oneShotCacheTime
     */
    public void setOneShotCacheTime(int oneShotCacheTime) {
        this.oneShotCacheTime = oneShotCacheTime;
    }
}
