/*
 * Abstract root of the request parameter classes. It owns one JSONObject, and setCoreType and
 * setRes write into it as well as into their fields. toJson returns that object unless a subclass
 * overrides it, and toString goes through toJson, so an override changes both.
 */
package com.quavador.lite.request;

import org.json.JSONObject;

import com.quavador.common.EngineCallbackAdapter;

/**
 * 基础参数
 */
public abstract class BaseParams {
    /**
     * 请求参数json
     */
    private JSONObject json;
    /**
     * 是否开启,true表示开启
     */
    private boolean enabled;
    private boolean autoStart;
    private boolean verbose;
    private int priority;
    /**
     * 描述
     */
    private String description;
    /**
     * 应用名称
     */
    private String appName;
    /**
     * 资源
     */
    private String res;
    /**
     * 引擎类型
     */
    private String coreType;

    /**
     * The JSON starts empty. No key is written until setCoreType or setRes is called.
     */
    public BaseParams() {
        this.json = new JSONObject();
        this.description = "";
        this.enabled = true;
        this.autoStart = true;
        this.verbose = true;
        this.priority = 0;
    }

    /**
     * 设置coreType
     * @param engineName 引擎类型
     */
    protected final void setCoreType(String engineName) {
        this.coreType = engineName;
        EngineCallbackAdapter.putSafely(json, "coreType", engineName);
    }

    /**
     * 设置资源
     * @param res 资源
     */
    public void setRes(String res) {
        this.res = res;
        EngineCallbackAdapter.putSafely(json, "res", res);
    }

    /**
     * 设置应用名称
     * @param appName 应用名称
     */
    protected final void setAppName(String appName) {
        // Unlike setCoreType and setRes, this only stores the name and adds nothing to the JSON.
        this.appName = appName;
    }

    @Override
    public String toString() {
        return  toJson().toString();
    }

    /**
     * 请求的json数据
     */
    public JSONObject toJson() {
        // Returns the live object, not a copy, so a caller that edits it changes this request's
        // state.
        return json;
    }

    /**
     * 获取资源
     */
    public String getRes() {
        return this.res;
    }

    /**
     * 设置请求关闭
     */
    public final void disable() {
        this.enabled = false;
    }
}
