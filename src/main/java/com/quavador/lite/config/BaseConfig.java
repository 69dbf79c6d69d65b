package com.quavador.lite.config;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

import com.quavador.lite.QuavaDorConfig;

/**
 * Shared settings for engine configs. clone and copy are shallow, so copies share the same paths
 * array and params map.
 */
public class BaseConfig implements Cloneable{
    private String resPath;
    private boolean enabled = true;
    private String[] paths;
    private Map<String, String> params;
    private boolean flag = false;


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
        return copy();
    }

    public final String[] getPaths() {
        return paths;
    }

    public final Map<String, String> getParams() {
        return params;
    }

    public BaseConfig copy() throws CloneNotSupportedException {
        return (BaseConfig) super.clone();
    }

    public final void setResPath(String resPath) {
        this.resPath = resPath;
    }

    public final void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setPaths(String[] paths) {
        this.paths = paths;
    }

    public final void setParams(Map<String, String> params) {
        this.params = params;
    }

    /**
     * The base version returns null, so callers get JSON only from subclasses that override this.
     */
    public JSONObject  toJson(){
        return null;
    }


}
