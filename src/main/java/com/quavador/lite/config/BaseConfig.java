/*
 * Holds the settings common to engine configs: a resource path, an enabled flag, asset names and a
 * string option map, plus a lookup of the global context. Subclasses add their own paths and
 * override toJson to serialize them, while the base version gives null.
 */
package com.quavador.lite.config;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

import com.quavador.lite.QuavaDorConfig;

/**
 * Shared settings for engine configs. clone and copy are shallow, so copies share the same
 * asset-name array and shared-option map.
 */
public class BaseConfig implements Cloneable{
    private String resPath;
    private boolean enabled = true;
    private String[] assetsResNames;
    private Map<String, String> sharedOption;
    private boolean useCustomFeed = false;


    public final String getResPath() {
        return resPath;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The context comes from the global QuavaDorConfig, not from this instance.
     */
    public Context getContext() {
        return QuavaDorConfig.getContext();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy, so a subclass that overrides copy also changes what clone returns.
        return copy();
    }

    public final String[] getAssetsResNames() {
        return assetsResNames;
    }

    public final Map<String, String> getSharedOption() {
        return sharedOption;
    }

    /**
     * Works because the class implements Cloneable, which Object.clone checks before copying.
     */
    public BaseConfig copy() throws CloneNotSupportedException {
        return (BaseConfig) super.clone();
    }

    public final void setResPath(String resPath) {
        this.resPath = resPath;
    }

    public final void setUseCustomFeed(boolean useCustomFeed) {
        this.useCustomFeed = useCustomFeed;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setAssetsResNames(String[] assetsResNames) {
        this.assetsResNames = assetsResNames;
    }

    public final void setSharedOption(Map<String, String> sharedOption) {
        this.sharedOption = sharedOption;
    }

    public JSONObject  toJson(){
        // Subclasses without an override, such as EmptyConfig and PauseFullModeConfig, return null
        // here, so callers must check the result.
        return null;
    }


}
