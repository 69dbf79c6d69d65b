package com.quavador.export.config;

import java.util.Map;

/**
 * Local semantic options. VAD is on and useRefText is off by default. All five paths start null
 * and are stored unchecked, so a missing path only shows up when it is read.
 */
public class AILocalSemanticConfig {

    private boolean vadEnable = true;
    private boolean useRefText = false;
    private String vadResource;
    private String acousticResources;
    private String netbinResource;
    private String semanticResourceFolder;
    private String semanticLuaFolder;
    /**
     * Options shared by the VAD and acoustic configs; none unless set.
     */
    private Map<String, String> sharedOption;

    /**
     * set acoustic resource
     *
     * @param acousticResources
     */
    public void setAcousticResources(String acousticResources) {
        this.acousticResources = acousticResources;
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
     * set semantic lua folder
     *
     * @param semanticLuaFolder
     */
    public void setSemanticLuaFolder(String semanticLuaFolder) {
        this.semanticLuaFolder = semanticLuaFolder;
    }

    /**
     * set Semantic resource folder
     *
     * @param semanticResourceFolder
     */
    public void setSemanticResourceFolder(String semanticResourceFolder) {
        this.semanticResourceFolder = semanticResourceFolder;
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
     * get useRefText flag
     *
     * @return
     */
    public boolean isUseRefText() {
        return useRefText;
    }

    /**
     * whether VAD enabled or not.
     *
     * @return
     */
    public boolean isVadEnable() {
        return vadEnable;
    }

    @Override
    public String toString() {
        return "AILocalSemanticConfig{" +
                "useRefText=" + useRefText +
                ", vadEnable=" + vadEnable +
                ", vadResource='" + vadResource + '\'' +
                ", acousticResources='" + acousticResources + '\'' +
                ", netbinResource='" + netbinResource + '\'' +
                ", semanticResourceFolder='" + semanticResourceFolder + '\'' +
                ", semanticLuaFolder='" + semanticLuaFolder + '\'' +
                '}';
    }

    /**
     * whether use ref text or not.
     *
     * @param useRefText
     */
    public void setUseRefText(boolean useRefText) {
        // This only records the flag. Nothing in this class changes when it is set.
        this.useRefText = useRefText;
    }

    /**
     * whether use VAD or not.
     *
     * @param vadEnable
     */
    public void setVadEnable(boolean vadEnable) {
        // Turning VAD off keeps vadResource; the path is still returned and printed by toString.
        this.vadEnable = vadEnable;
    }

    /**
     * get Semantic lua folder
     *
     */
    public String getSemanticLuaFolder() {
        return semanticLuaFolder;
    }

    /**
     * get Semantic resource folder
     *
     */
    public String getSemanticResourceFolder() {
        return semanticResourceFolder;
    }

    /**
     * get vad resource file path
     *
     */
    public String getVadResource() {
        return vadResource;
    }

    /**
     * get acoustic resources file path
     *
     */
    public String getAcousticResources() {
        return acousticResources;
    }

    /**
     * get netbin file path
     *
     */
    public String getNetbinResource() {
        return netbinResource;
    }

    public Map<String, String> getSharedOption() {
        return sharedOption;
    }


}
