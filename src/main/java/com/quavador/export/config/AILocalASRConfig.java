package com.quavador.export.config;

/**
 * Local ASR options. VAD is on by default, and the VAD, acoustic and netbin paths start null. All
 * of them are stored exactly as given, with no checks.
 */
public class AILocalASRConfig {

    private boolean vadEnable = true;
    private String vadResource;
    private String acousticResources;
    private String netbinResource;

    /**
     * enable vad function
     *
     * @param vadEnable
     */
    public void setVadEnable(boolean vadEnable) {
        // Turning VAD off leaves vadResource in place, so getVadResource still returns the earlier
        // path.
        this.vadEnable = vadEnable;
    }

    /**
     * set netbin resource
     *
     * @param netbinResource
     */
    public void setNetbinResource(String netbinResource) {
        this.netbinResource = netbinResource;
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
     * whether vad is enabled or not.
     *
     */
    public boolean isVadEnable() {
        return vadEnable;
    }

    @Override
    public String toString() {
        return "AILocalASRConfig{" +
                "vadEnable=" + vadEnable +
                ", vadResource='" + vadResource + '\'' +
                ", acousticResources='" + acousticResources + '\'' +
                ", netbinResource='" + netbinResource + '\'' +
                '}';
    }

    /**
     * set acoustic model resource
     *
     * @param acousticResources
     */
    public void setAcousticResources(String acousticResources) {
        this.acousticResources = acousticResources;
    }

    /**
     * get netbin resource
     *
     */
    public String getNetbinResource() {
        return netbinResource;
    }

    /**
     * get vad resource
     *
     */
    public String getVadResource() {
        return vadResource;
    }

    /**
     * get acoustic model resource
     *
     */
    public String getAcousticResources() {
        return acousticResources;
    }


}
