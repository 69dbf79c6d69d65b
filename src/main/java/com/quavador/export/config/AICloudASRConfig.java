/*
 * Plain mutable holder for two VAD settings, a resource path that is null until it is set and a
 * local-VAD flag. Each is read and written through its own accessor, with no checks or links
 * between them.
 */
package com.quavador.export.config;

public class AICloudASRConfig {

    private String vadResource;
    private boolean localVadEnable = true;

    /**
     * Stores the argument as given, including null.
     */
    public void setVadResource(String resource) {
        this.vadResource = resource;
    }

    public boolean isLocalVadEnable() {
        return localVadEnable;
    }

    @Override
    public String toString() {
        // The path is printed in quotes, so an unset path shows as 'null'.
        return "AICloudASRConfig{" +
                "localVadEnable=" + localVadEnable +
                ", vadResource='" + vadResource + '\'' +
                '}';
    }

    /**
     * get vad resource file path
     *
     */
    public String getVadResource() {
        return vadResource;
    }

    /**
     * 本地VAD开关，默认开启。
     * @param localVadEnable
     */
    public void setLocalVadEnable(boolean localVadEnable) {
        this.localVadEnable = localVadEnable;
    }
}
