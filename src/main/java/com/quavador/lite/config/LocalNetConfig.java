/*
 * Holds a resource binary path and a net binary path, and toJson writes each key only when its
 * path is non-empty. It keeps its own enabled flag in place of the one in BaseConfig.
 */
package com.quavador.lite.config;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocalNetConfig extends BaseConfig {

    private String resBinPath;
    private String netBinPath;
    /**
     * isEnabled and setEnabled below read and write this field, not the private one in BaseConfig,
     * so the two flags can differ.
     */
    private boolean enabled = true;

    @Override
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    public final void setNetBinPath(String netBinPath) {
        this.netBinPath = netBinPath;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return super.copy();
    }

    @Override
    public final JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            if(!TextUtils.isEmpty(resBinPath)) {
                jsonObject.put("resBinPath", resBinPath);
            }
            if(!TextUtils.isEmpty(netBinPath)) {
                jsonObject.put("netBinPath", netBinPath);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public final void setResBinPath(String resBinPath) {
        this.resBinPath = resBinPath;
    }
}
