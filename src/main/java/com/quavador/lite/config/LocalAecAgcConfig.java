/*
 * Holds aecBinPath and agcBinPath, which the two-argument constructor sets together, and toJson
 * writes both values into the JSON.
 */
package com.quavador.lite.config;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocalAecAgcConfig extends BaseConfig {
    /**
     * Both default to an empty string, so the no-argument constructor still yields both keys in
     * toJson, each with an empty value.
     */
    private String aecBinPath = "";
    private String agcBinPath = "";


    public LocalAecAgcConfig() {

    }

    public LocalAecAgcConfig(String aecBinPath, String agcBinPath) {
        this.aecBinPath = aecBinPath;
        this.agcBinPath = agcBinPath;
    }

    @Override
    public final JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("aecBinPath", aecBinPath);
            jsonObject.put("agcBinPath", agcBinPath);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public final String toString() {
        return "LocalAecAgcConfig{" +
                "aecBinPath='" + aecBinPath + '\'' +
                ", agcBinPath='" + agcBinPath + '\'' +
                '}';
    }

}
