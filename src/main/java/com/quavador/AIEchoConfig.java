/*
 * Holds five settings (a resource string, a channel count, a mic count, a record channel and a
 * save directory) as a mutable bean. It defaults to 2 channels, 1 mic, record channel 1 and null
 * strings.
 */
package com.quavador;

public class AIEchoConfig {
    private String aecResource = null;
    private int channels = 2;
    private int micNumber = 1;
    private int recChannel = 1;
    private String savedDirPath = null;

    public String getAecResource() {
        return this.aecResource;
    }

    public int getChannels() {
        return this.channels;
    }

    public int getMicNumber() {
        return this.micNumber;
    }

    public int getRecChannel() {
        return this.recChannel;
    }

    public String getSavedDirPath() {
        return this.savedDirPath;
    }

    public String toString() {
        return "AIEchoConfig{aecResource='" + this.aecResource + '\'' + ", channels=" + this.channels + ", micNumber=" + this.micNumber + ", recChannel=" + this.recChannel + ", savedDirPath='" + this.savedDirPath + '\'' + '}';
    }

    public void setAecResource(String aecResource) {
        this.aecResource = aecResource;
    }

    public void setMicNumber(int micNumber) {
        this.micNumber = micNumber;
    }

    /**
     * Only 1 or 2 are accepted. Any other value throws before the field changes, so the old value
     * stays. The constructor and copyFrom skip this check.
     */
    public void setRecChannel(int recChannel) {
        if (recChannel != 1 && recChannel != 2) {
            throw new IllegalArgumentException("recChannel can only set 1 or 2");
        }
        this.recChannel = recChannel;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public void setSavedDirPath(String savedDirPath) {
        this.savedDirPath = savedDirPath;
    }

    /**
     * Overwrites all five fields from cfg. A null cfg leaves this object unchanged instead of
     * throwing.
     */
    public void copyFrom(AIEchoConfig cfg) {
        if (cfg != null) {
            this.aecResource = cfg.aecResource;
            this.channels = cfg.channels;
            this.micNumber = cfg.micNumber;
            this.recChannel = cfg.recChannel;
            this.savedDirPath = cfg.savedDirPath;
        }
    }

    public AIEchoConfig(String aecResource, int channels, int micNumber, int recChannel, String savedDirPath) {
        this.aecResource = aecResource;
        this.channels = channels;
        this.micNumber = micNumber;
        this.recChannel = recChannel;
        this.savedDirPath = savedDirPath;
    }

    public AIEchoConfig() {
    }
}
