/*
 * Common request settings used by the engine, pause, text, storage and recognition parameter
 * classes: timeouts, listener, session id, identity fields, cache flags and an AudioParams
 * instance. Setters only store values. toJson builds a new top-level object on each call from the
 * audio params, an identity context and the record id. disableAudio turns audio off for good and
 * drops both audio entries from that JSON. The identity and url accessors are non-final so a
 * subclass can redirect them to its own fields.
 */
package com.quavador.lite.request;

import org.json.JSONObject;

import com.quavador.common.EngineCallbackAdapter;
import com.quavador.engine.RecognizeListener;
import com.quavador.lite.ModuleType;

/**
 * 引擎的请求参数类
 */
public class RequestParams extends BaseParams implements Cloneable {
    private boolean debug;
    private int vadTimeout;// vad超时
    private RecognizeListener listener;
    private String sessionId;
    private int maxDuration;// 最长录音时长
    private boolean audioEnabled;
    private AudioParams audioParams;
    /**
     * 请求配置参数常数字段
     */
    public static final String CLASS_NAME = RequestParams.class.getCanonicalName();
    private long startTime = 0; // 请求的开始时间
    private int maxWait; // 最大的缓存时间
    private boolean cacheEnabled; // 请求之前是否开启缓存
    private int startTimeout;// 启动超时
    private String userId;// 用户身份识别符
    private String deviceName;// 设备名称
    private String productId;// 产品id
    private String url;// asr url
    private String env;// 环境
    private String serviceType;// 请求服务类型 eg:speaker\recorder\wakeup\evaluation\asr
    private String startAction;// start 时的请求action
    private String recordId;
    private String extra;
    private String modelId;// 模型id
    private int timeout;// 运行超时
    private int noSpeechTimeOut;// 无语音超时
    private int maxSpeechTimeS;// 最长语音时长(秒)
    private boolean useCustomFeed;// 是否由调用方feed音频

    /**
     * Start, run and maximum-duration timeouts default to 5000, the VAD timeout to 60 and maxWait
     * to 600. Cache starts off and audio starts on.
     */
    public RequestParams() {
        url = "ws://asr.dui.ai/service/v2";
        env = "prod";
        startTimeout = 5000;
        vadTimeout = 60;
        timeout = 5000;
        maxDuration = 5000;
        audioEnabled = true;
        serviceType = "asr";
        startAction = "recorder.stream.start";
        userId = "";
        deviceName = "";
        productId = "";
        recordId = "";
        debug = false;
        startTime = 0;
        maxWait = 600;
        cacheEnabled = false;
        // Each request gets its own AudioParams, so setAudioType on one request leaves other
        // instances alone.
        audioParams = new AudioParams();
        modelId = "";
        extra = "";
        setAppName(CLASS_NAME);
    }

    /**
     * 设置监听
     *
     * @param listener 回调监听
     */
    public final void setListener(RecognizeListener listener) {
        this.listener = listener;
    }

    /**
     * 设置引擎启动超时，默认值是5000
     *
     * @param startTimeout 引擎启动超时，默认5000
     */
    public final void setStartTimeout(int startTimeout) {
        this.startTimeout = startTimeout;
    }

    /**
     * 设置vad超时
     *
     * @param vadTimeout vad超时，默认60
     */
    public final void setVadTimeout(int vadTimeout) {
        this.vadTimeout = vadTimeout;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Shallow copy: a clone shares the listener, the AudioParams and the base JSON object with
        // the original, so setAudioType on a clone also changes the original's audio JSON.
        return super.clone();
    }

    /**
     * 设置音频最长时间，默认值为5000
     *
     * @param maxDuration 音频最长时间 默认5000
     */
    public final void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    /**
     * 获取识别开始时间
     */
    public final long getStartTime() {
        return startTime;
    }

    /**
     * 获取最大缓存时间
     */
    public final int getMaxWait() {
        return maxWait;
    }

    /**
     * 获取缓存是否打开
     */
    public final boolean isCacheEnabled() {
        return cacheEnabled;
    }

    /**
     * 设置音频类型
     *
     * @param type 音频类型
     */
    public void setAudioType(String type) {
        // Delegates to AudioParams, which updates the type in both its field and the JSON that
        // toJson embeds.
        this.audioParams.setAudioType(type);
    }

    /**
     * 设置用户id,用来区别用户
     *
     * @param userId 用户id
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 用于区分同个产品域下，不同端的数据
     *
     * @param deviceName 设置设备名称
     */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * 设置sessionId
     *
     * @param sessionId 唯一id
     */
    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * 获取请求的url
     */
    public String getUrl() {
        return this.url;
    }

    /**
     * 获取请求的产品id
     */
    public String getProductId() {
        return this.productId;
    }

    /**
     * 获取请求的设备名称
     */
    public String getDeviceName() {
        return this.deviceName;
    }

    /**
     * 获取回调监听接口
     */
    public final RecognizeListener getListener() {
        return this.listener;
    }

    /**
     * 获取启动开始超时时间
     */
    public final int getStartTimeout() {
        return this.startTimeout;
    }

    /**
     * 获取sessionId
     */
    public final String getSessionId() {
        return this.sessionId;
    }

    /**
     * 获取运行超时时间
     */
    public final int getTimeout() {
        return this.timeout;
    }

    /**
     * 获取vad请求超时时间
     */
    public final int getVadTimeout() {
        return this.vadTimeout;
    }

    /**
     * 获取音频请求最长时间
     */
    public final int getMaxDuration() {
        return this.maxDuration;
    }

    /**
     * 获取音频请求采样率格式
     */
    public final ModuleType getAudioFormat() {
        return this.audioParams.getFormat();
    }

    @Override
    public String toString() {
        return toJson().toString();
    }

    /**
     * 设置引擎运行超时，默认值是5*1000
     *
     * @param timeout 引擎读取数据的超时
     */
    public final void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * 设置是否开启debug
     *
     * @param debug true:开启,false:关闭
     */
    public final void setDebug(boolean debug) {
        this.debug = debug;
    }

    @Override
    public JSONObject toJson() {
        // The top-level object is new on each call, but the audio part comes from
        // AudioParams.getParams, which returns that instance's live object.
        JSONObject json = new JSONObject();
        // 录音请求参数
        JSONObject jsonAudio = null;
        // With audio disabled, jsonAudio stays null and neither the top-level "audio" key nor the
        // request's "audio" key is written.
        if (audioEnabled) {
            jsonAudio = audioParams.getParams();
            EngineCallbackAdapter.putSafely(json, "audio", jsonAudio);
        }
        JSONObject context = new JSONObject();
        EngineCallbackAdapter.putSafely(context, "productId", productId);
        EngineCallbackAdapter.putSafely(context, "userId", userId);
        EngineCallbackAdapter.putSafely(context, "deviceName", deviceName);
        EngineCallbackAdapter.putSafely(context, "sdkName", "");
        // The context is put in as its text form, not as a nested object, so a reader has to parse
        // it again. Its sdkName is always "" here.
        EngineCallbackAdapter.putSafely(json, "context", context.toString());
        JSONObject request = new JSONObject();
        if (audioEnabled) {
            // The same audio object is placed both at the top level and inside "request".
            EngineCallbackAdapter.putSafely(request, "audio", jsonAudio);
        }
        EngineCallbackAdapter.putSafely(json, "request", request);
        // recordId keeps the "" set by the constructor, since this class has no setter for it.
        EngineCallbackAdapter.putSafely(json, "recordId", recordId);
        return json;
    }

    /**
     * One-way: no method here turns audio back on. PauseParams calls this from its constructor.
     */
    public final void disableAudio() {
        this.audioEnabled = false;
    }


    public final void setMaxWait(int maxWait) {
        this.maxWait = maxWait;
    }

    /**
     * 获取模型id
     */
    public final String getModelId() {
        return modelId;
    }

    /**
     * 获取是否开启debug
     */
    public final boolean isDebug() {
        return this.debug;
    }

    /**
     * 设置请求服务类型 eg:speaker\recorder\wakeup\evaluation\asr等
     *
     * @param serviceType 请求服务类型 eg:speaker\recorder\wakeup\evaluation\asr
     */
    public final void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * 设置模型id
     *
     * @param modelId 模型id
     */
    public final void setModelId(String modelId) {
        this.modelId = modelId;
    }

    /**
     * 设置启动开始的时间
     *
     * @param startTime 启动开始的时间
     */
    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * 设置请求的url
     *
     * @param url asr引擎请求的url
     */
    public void setUrl(String url) {
        // Non-final so that CloudAsrParams can point it at its own url field.
        this.url = url;
    }

    /**
     * 设置产品id
     *
     * @param productId 产品id
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }


    /**
     * 设置缓存开关
     *
     * @param cacheEnabled 音频缓存开关 默认否
     */
    public final void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public final void setNoSpeechTimeOut(int noSpeechTimeOut) {
        this.noSpeechTimeOut = noSpeechTimeOut;
    }

    public final void setMaxSpeechTimeS(int maxSpeechTimeS) {
        this.maxSpeechTimeS = maxSpeechTimeS;
    }

    public final void setUseCustomFeed(boolean useCustomFeed) {
        this.useCustomFeed = useCustomFeed;
    }

    public final boolean isUseCustomFeed() {
        return useCustomFeed;
    }
}
