/*
 * Holds pauseTime, a fullMode flag and an optional resource binary path, which toString renders as
 * JSON text, while toJson stays the BaseConfig version that returns null.
 */
package com.quavador.lite.config;

import android.text.TextUtils;

import org.json.JSONObject;

import com.quavador.common.EngineCallbackAdapter;

public final class PauseFullModeConfig extends BaseConfig {

    private String resBinPath;
    private int pauseTime = 300;
    private boolean fullMode = false;
    private JSONObject json;

    private JSONObject buildJson() {
        // Rebuilt on every call, so the text always follows the latest setter values.
        json = new JSONObject();
        if(!TextUtils.isEmpty(resBinPath)) {
            EngineCallbackAdapter.putSafely(json, "resBinPath", resBinPath);
        }
        EngineCallbackAdapter.putSafely(json, "pauseTime", pauseTime);
        // The flag is sent as 1 or 0, so with the defaults the text carries pauseTime 300 and
        // fullMode 0.
        EngineCallbackAdapter.putSafely(json, "fullMode", fullMode ? 1 : 0);

        return json;
    }

    public final void setPauseTime(int pauseTime) {
        this.pauseTime = pauseTime;
    }

    public final void setResBinPath(String resBinPath) {
        this.resBinPath = resBinPath;
    }

    public final void setFullMode(boolean fullMode) {
        this.fullMode = fullMode;
    }

    @Override
    public final String toString() {
        return buildJson().toString();
    }
}
