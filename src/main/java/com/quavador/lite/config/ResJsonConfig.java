/*
 * Holds one optional resource binary path, which toString renders as JSON text, while toJson stays
 * the BaseConfig version that returns null.
 */
package com.quavador.lite.config;

import android.text.TextUtils;

import org.json.JSONObject;

import com.quavador.common.EngineCallbackAdapter;

public final class ResJsonConfig extends BaseConfig {

    private String resBinPath;
    private JSONObject json;

    private JSONObject buildJson() {
        json = new JSONObject();
        // Skipped when empty, so a fresh instance prints {}.
        if(!TextUtils.isEmpty(resBinPath)) {
            EngineCallbackAdapter.putSafely(json, "resBinPath", resBinPath);
        }
        return json;
    }

    public final void setResBinPath(String resBinPath) {
        this.resBinPath = resBinPath;
    }

    @Override
    public final String toString() {
        return buildJson().toString();
    }
}
