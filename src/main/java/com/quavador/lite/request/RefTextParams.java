/*
 * Carries a reference text. toJson builds new JSON on each call and adds "refText" only when the
 * text is non-empty, so the default "", or null, yields an empty object.
 */
package com.quavador.lite.request;

import android.text.TextUtils;

import com.quavador.common.EngineCallbackAdapter;

import org.json.JSONObject;

/**
 * 参考文本参数
 */
public final class RefTextParams extends RequestParams {
    private JSONObject json;
    private String refText;

    public RefTextParams() {
        refText = "";
    }

    /**
     * 设置refText
     *
     * @param refText 参考文本
     */
    public final void setRefText(String refText) {
        this.refText = refText;
    }

    @Override
    public final JSONObject toJson() {
        json = new JSONObject();
        if (!TextUtils.isEmpty(refText)) {
            EngineCallbackAdapter.putSafely(json, "refText", refText);
        }
        return json;
    }

    @Override
    public final String toString() {
        return toJson().toString();
    }
}
