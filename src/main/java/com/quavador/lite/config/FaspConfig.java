/*
 * Holds one resource binary path, which toJson writes as a single resBinPath entry.
 */
package com.quavador.lite.config;

import org.json.JSONException;
import org.json.JSONObject;

public final class FaspConfig extends BaseConfig {

    private String resBinPath;

    public final void setResBinPath(String resBinPath) {
        this.resBinPath = resBinPath;
    }

    @Override
    public final JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Unlike ResBinConfig, this key is written even when the path is unset, and org.json
            // drops a null value, so the object is then empty.
            jsonObject.put("resBinPath",resBinPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public final String toString() {
        return "FaspConfig{" +
                "resBinPath='" + resBinPath + '\'' +
                '}';
    }
}
