/*
 * Parameters for pause detection: a pause timeout defaulting to 300, plus its own enabled flag,
 * separate from the one in BaseParams. The constructor turns off the audio part. toJson builds new
 * JSON on each call holding only "pauseTime", so the enabled flag is read only through isEnabled.
 */
package com.quavador.lite.request;

import org.json.JSONObject;

import com.quavador.common.EngineCallbackAdapter;

public final class PauseParams extends RequestParams {
    private int pauseTime; // 暂停超时时间
    private boolean enabled;
    private JSONObject json;

    public PauseParams() {
        pauseTime = 300;
        enabled = true;
        disableAudio();
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 设置暂停超时
     *
     * @param ms 停顿判断时间，默认300
     */
    public final void setPauseTime(int ms) {
        this.pauseTime = ms;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    public final String toString() {
        return toJson().toString();
    }

    @Override
    public final JSONObject toJson() {
        json = new JSONObject();
        EngineCallbackAdapter.putSafely(json, "pauseTime", pauseTime);
        return json;
    }
}
