/*
 * Abstract base for engine configuration. It adds retry count, run mode, thread count, model path,
 * cache, source and local-fallback settings to the request fields, and leaves isSupported and
 * getEngineName to subclasses. The constructor sets retries to 3, source to "cloud", cache on and
 * fallback off, then calls disable on the base class. toConfigJson returns null unless a subclass
 * overrides it.
 */
package com.quavador.lite.request;

import org.json.JSONObject;

public abstract class EngineParams extends RequestParams implements
        Cloneable {
    /**
     * Protected, like mode and threads, so subclasses can read these fields directly as well as
     * through the final accessors.
     */
    protected int retries;
    protected int mode; // 运行模式
    protected int threads;
    private String modelPath;
    private boolean cacheOn;
    //source：cloud 或 local
    private String source;
    private boolean localFallback;

    public EngineParams() {
        retries = 3;
        modelPath = "";
        mode = 0;
        threads = 0;
        cacheOn = true;
        localFallback = false;
        source = "cloud";
        // Clears the enabled flag kept privately in BaseParams, so each engine parameter object
        // starts disabled.
        disable();
    }

    /**
     * 获取运行模式
     */
    public final int getMode() {
        return mode;
    }

    /**
     * 获取cache开启开关
     */
    public final boolean isCacheOn() {
        return this.cacheOn;
    }

    /**
     * 获取是否降级到本地
     */
    public final boolean isLocalFallback() {
        return this.localFallback;
    }

    /**
     * 设置cache开启开关
     *
     * @param on 是否开启cache
     */
    public final void setCacheOn(boolean on) {
        this.cacheOn = on;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy, so the listener, the AudioParams instance and the
        // base JSON object are shared between the copy and the original.
        return super.clone();
    }

    /**
     * 设置是否降级到本地
     *
     * @param localFallback 降级开关 默认关
     */
    public final void setLocalFallback(boolean localFallback) {
        this.localFallback = localFallback;
    }


    /**
     * 设置引擎重试次数，默认值是3
     *
     * @param retries 设置引擎重试次数，默认3
     */
    public final void setRetries(int retries) {
        this.retries = retries;
    }

    /**
     * 设置线程数量
     *
     * @param threads 设置引擎线程数，默认0
     */
    public final void setThreads(int threads) {
        this.threads = threads;
    }

    /**
     * 设置工作模式
     *
     * @param mode 工作模式
     */
    public final void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * 设置引擎，云端还是本地
     *
     * @param source legal value:cloud or local
     */
    public final void setSource(String source) {
        this.source = source;
    }

    /**
     * 设置模型、参数文件目录
     *
     * @param modelPath 模型路径、参数文件目录
     */
    public final void setModelPath(String modelPath) {
        this.modelPath = modelPath;
    }

    /**
     * 生成配置json
     */
    public JSONObject toConfigJson() {
        // The base version gives null, so a caller using the result must check for null unless the
        // subclass overrides this.
        return null;
    }

    /**
     * 获取引擎，云端还是本地
     */
    public String getSource() {
        return source;
    }

    /**
     * 判断该SDK加载的引擎是否已被SDK支持
     */
    public abstract boolean isSupported();

    /**
     * 获取引擎名称
     */
    public abstract String getEngineName();

    /**
     * 获取模型/参数文件目录
     */
    public String getModelPath() {
        return modelPath;
    }

    // 获取引擎重试次数
    public final int getRetries() {
        return retries;
    }

    // 获取线程数量
    public final int getThreads() {
        return threads;
    }
}
