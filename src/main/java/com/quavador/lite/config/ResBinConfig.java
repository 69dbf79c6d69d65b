/*
 * Holds one resource binary path and writes it to JSON only when it is set.
 */
package com.quavador.lite.config;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResBinConfig extends BaseConfig {

    private String resBinPath;

    public final void setResBinPath(String resBinPath) {
        this.resBinPath = resBinPath;
    }
    @Override
    public final Object clone() throws CloneNotSupportedException {
        return super.copy();
    }

    @Override
    public final JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // An unset or empty path leaves the object empty rather than holding a blank entry,
            // and clone gives a shallow field copy through copy.
            if(!TextUtils.isEmpty(resBinPath)) {
                jsonObject.put("resBinPath",resBinPath);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


}
