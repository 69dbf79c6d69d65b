package com.quavador.lite.request;

import android.text.TextUtils;

import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quavador.auth.AuthInfo;

/**
 * 云端识别参数
 */
public final class CloudAsrParams extends RequestParams {
    // 音频类型：0 ogg，1 ogg_opus，2 wav，3 mp3，4 opus
    private int audioType;
    /**
     * Not written by toJson; it reaches other code only through isStreaming.
     */
    private boolean streaming;
    private boolean verbose;
    // 采样率
    private int sampleRate;
    // 音频通道数
    private int channel;
    // 音频字节数
    private int sampleBytes;
    // 唤醒词标识
    private boolean wakeupEnabled;
    // 是否实时反馈
    private boolean realTimeFeedback;
    // 是否启用vad
    private boolean enableVad;
    // 是否支持标点
    private boolean punctuation;
    // 是否数字转化
    private boolean numberConvert;
    private boolean tone;
    private boolean languageClassifier;
    private boolean snTime;
    private boolean confidence;
    // 唤醒词独立的唤醒分数
    private int selfCustomWakeupScore;
    // 是否开启音频检测
    private boolean enableAudioDetection;
    // 语言
    private String language;
    /**
     * Starts false, and markFinished is the only method that changes it, always to true.
     */
    private boolean finished;
    // 资源类型
    private String res;
    /**
     * Sent as "lmId" only when non-empty. The constructor starts it at "", so the key is absent by
     * default.
     */
    private String lmId;
    /**
     * Sent only when greater than zero. The default 0, or any negative value, leaves the key out.
     */
    private int nbest;
    private String wakeupWordKey;
    // 自定义唤醒词
    private JSONArray customWakeupWord;
    private String url;
    private String sessionTicket;
    // 产品id
    private String productId;
    // 环境
    private String env;
    private String sdkName;
    private String modelType;
    private String deviceId;
    private String userId;
    private String deviceName;
    /**
     * Extra keys for the asr part, null by default. buildAsr writes them after the built-in keys,
     * so an entry whose name matches a built-in key replaces that value.
     */
    private Map<String, Object> extraParams;
    // request id
    private String requestId;

    /**
     * Takes product id, device id and device name from the auth info, then delegates to the
     * private constructor, which sets the remaining defaults.
     */
    public CloudAsrParams(AuthInfo authInfo) {
        this(authInfo.getProductId(), authInfo.getDeviceId(), authInfo.getDeviceName());
    }

    /**
     * Collects the identity fields into the "context" part. If a put throws, the error is printed
     * and the keys added so far are still returned.
     */
    private Object buildContext() {
        JSONObject context = new JSONObject();
        try {
            context.put("productId", productId);
            context.put("userId", userId);
            context.put("deviceName", deviceName);
            context.put("deviceId", deviceId);
            context.put("sdkName", sdkName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return context;
    }

    /**
     * Nests the audio and asr parts under one object along with the request id. Both helpers run
     * on every toJson, so they read the fields' current values.
     */
    private JSONObject buildRequest() {
        JSONObject request = new JSONObject();
        try {
            request.put("requestId", requestId);
            request.put("audio", buildAudio());
            request.put("asr", buildAsr());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    private Object buildAudio() {
        JSONObject audio = new JSONObject();
        try {
            String audioTypeStr;
            // Maps the numeric audio type to the name sent to the server; for example, 2 gives
            // "wav" and 4 gives "opus".
            switch (audioType) {
                case 1:
                    audioTypeStr = "ogg_opus";
                    break;
                case 2:
                    audioTypeStr = "wav";
                    break;
                case 3:
                    audioTypeStr = "mp3";
                    break;
                case 4:
                    audioTypeStr = "opus";
                    break;
                // 0 and any value outside 1 to 4, such as 7 or -1, fall back to "ogg".
                case 0:
                default:
                    audioTypeStr = "ogg";
                    break;
            }
            // 音频类型
            audio.put("audioType", audioTypeStr);
            // 采样率大小
            audio.put("sampleRate", sampleRate);
            // 通道类型
            audio.put("channel", channel);
            // 字节类型
            audio.put("sampleBytes", sampleBytes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return audio;
    }

    /**
     * Most flags are written on every call. The wakeup keys, lmId, nbest and any extra keys appear
     * only under the conditions checked below.
     */
    private Object buildAsr() {
        JSONObject asr = new JSONObject();
        try {
            // wakeupWord and customWakeupWord are sent together, and only when a custom word list
            // has been set. With a null list, the wakeupEnabled flag is not sent at all.
            if (customWakeupWord != null) {
                // 唤醒词标记
                asr.put("wakeupWord", wakeupEnabled);
                // 自定义唤醒词
                asr.put("customWakeupWord", customWakeupWord);
            }
            // 是否实时反馈
            asr.put("enableRealTimeFeedback", realTimeFeedback);
            // 是否启用vad
            asr.put("enableVAD", enableVad);
            // 是否支持标点
            asr.put("enablePunctuation", punctuation);
            // 是否数字转化
            asr.put("enableNumberConvert", numberConvert);
            asr.put("enableTone", tone);
            asr.put("enableLanguageClassifier", languageClassifier);
            asr.put("enableSNTime", snTime);
            asr.put("enableConfidence", confidence);
            // 唤醒词独立的唤醒分数
            asr.put("selfCustomWakeupScore", selfCustomWakeupScore);
            // 是否开启音频检测
            asr.put("enableAudioDetection", enableAudioDetection);
            // 语言
            asr.put("language", language);
            // 资源类型
            asr.put("res", res);
            if (!TextUtils.isEmpty(lmId)) {
                asr.put("lmId", lmId);
            }
            if (nbest > 0) {
                asr.put("nbest", nbest);
            }
            // 额外参数，可迭代的值转为JSONArray
            if (extraParams != null && !extraParams.isEmpty()) {
                // Entries are written after all built-in keys. For example, an extra "language" of
                // "en" overwrites the "zh-cn" placed above.
                Set<String> keys = extraParams.keySet();
                for (String key : keys) {
                    Object value = extraParams.get(key);
                    // Any Iterable is copied element by element into a JSONArray; for example, a
                    // List holding "a" and "b" becomes ["a","b"].
                    if (value != null && (value instanceof Iterable)) {
                        JSONArray jsonArray = new JSONArray();
                        for (Object values : (Iterable<?>) value) {
                            jsonArray.put(values);
                        }
                        asr.put(key, jsonArray);
                    } else {
                        // A value that is not Iterable is passed to put unchanged, so a number or
                        // nested JSONObject keeps its type.
                        asr.put(key, value);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return asr;
    }

    public final String getLmId() {
        return this.lmId;
    }

    public final String getSessionTicket() {
        return this.sessionTicket;
    }

    public final boolean isFinished() {
        return finished;
    }

    /**
     * A one-way flag: once marked, isFinished stays true for the life of this object.
     */
    public final void markFinished() {
        this.finished = true;
    }

    public final String getWakeupWordKey() {
        return wakeupWordKey;
    }

    public final String getModelType() {
        return modelType;
    }

    /**
     * Stores the caller's array reference. Setting null removes both wakeup keys from the next
     * toJson.
     */
    public final void setCustomWakeupWord(JSONArray wakeUpWord) {
        this.customWakeupWord = wakeUpWord;
    }

    /**
     * 设置识别资源类型
     *
     * @param res 资源类型
     */
    @Override
    public final void setRes(String res) {
        // Overrides BaseParams.setRes without calling it, so the value goes only into the "res"
        // key of the asr part, not into the base JSON object.
        this.res = res;

    }

    @Override
    public final JSONObject toJson() {
        // Creates a new tree on every call. Repeated calls give equal but separate objects, and
        // editing a returned tree does not change the fields.
        JSONObject json = new JSONObject();
        try {
            json.put("context", buildContext());
            json.put("request", buildRequest());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }


    public final void setStreaming(boolean streaming) {
        this.streaming = streaming;
    }

    public final void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    /**
     * 设置产品id
     *
     * @param productId 产品id
     */
    @Override
    public final void setProductId(String productId) {
        // Writes this class's own field. The parent's private field of the same name keeps its
        // constructor value, and getProductId is overridden to read this one.
        this.productId = productId;
    }

    /**
     * 设置用户ID
     *
     * @param userId 用户ID
     */
    @Override
    public final void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 设置设备名称
     *
     * @param deviceName 设备名称
     */
    @Override
    public final void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * 设置是否返回标点
     *
     * @param punctuation 是否返回标点
     */
    public final void setPunctuation(boolean punctuation) {
        this.punctuation = punctuation;
    }

    /**
     * 设置是否开启数字转换
     *
     * @param numberConvert 是否开启数字转换
     */
    public final void setNumberConvert(boolean numberConvert) {
        this.numberConvert = numberConvert;
    }

    /**
     * Returns this class's url, set by the private constructor, rather than the default held by
     * RequestParams.
     */
    @Override
    public final String getUrl() {
        return this.url;
    }

    @Override
    public final String getProductId() {
        return this.productId;
    }

    @Override
    public final String getDeviceName() {
        return this.deviceName;
    }

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public final void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public final void setLmId(String lmId) {
        this.lmId = lmId;
    }

    public final void setSessionTicket(String sessionTicket) {
        this.sessionTicket = sessionTicket;
    }

    public final void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public final boolean isStreaming() {
        return streaming;
    }

    public final boolean isVerbose() {
        return verbose;
    }

    public final String getDeviceId() {
        return deviceId;
    }

    public final int getAudioType() {
        return audioType;
    }

    public final JSONArray getCustomWakeupWord() {
        return customWakeupWord;
    }

    public final boolean isWakeupWord() {
        return wakeupEnabled;
    }

    public final boolean isRealTimeFeedback() {
        return realTimeFeedback;
    }

    /**
     * The implicit super() runs the RequestParams and BaseParams constructors first. This class's
     * own url, res, productId, userId and deviceName fields are separate from the parent fields
     * with those names. Defaults are 16000 Hz, one channel, 2 bytes per sample and ogg. VAD,
     * confidence and audio detection are on; punctuation and number conversion are off; the
     * language is "zh-cn" and the resource is "comm".
     */
    private CloudAsrParams(String productId, String deviceId, String deviceName) {
        this.url = "wss://asr.dui.ai/runtime/v2/recognize";
        this.env = "prod";
        this.verbose = false;
        this.sdkName = "DUI-lite-android-sdk-2.2.0";
        this.streaming = false;
        this.audioType = 0;
        this.sampleRate = 16000;
        this.channel = 1;
        this.sampleBytes = 2;
        this.wakeupEnabled = false;
        this.realTimeFeedback = false;
        this.enableVad = true;
        this.punctuation = false;
        this.numberConvert = false;
        this.tone = false;
        this.languageClassifier = false;
        this.snTime = false;
        this.confidence = true;
        this.selfCustomWakeupScore = 0;
        this.enableAudioDetection = true;
        this.language = "zh-cn";
        this.res = "comm";
        this.lmId = "";
        this.nbest = 0;
        this.extraParams = null;
        this.finished = false;
        // These three calls store values in the parent classes. Only coreType goes into the base
        // JSON, which this class's toJson does not read.
        setCoreType("cn.asr.rec");
        setAppName("CloudASRParams");
        setServiceType("asr");
        this.productId = productId;
        // The user id is the fixed "1001" until setUserId replaces it.
        this.userId = "1001";
        this.deviceId = deviceId;
        this.deviceName = deviceName;
    }

    @Override
    public final String getRes() {
        return res;
    }

    /**
     * @param url asr url
     */
    @Override
    public final void setUrl(String url) {
        this.url = url;
    }

    /**
     * Takes effect in toJson only when a custom wakeup word list is also set.
     */
    public final void setWakeupEnabled(boolean isWakeUpWord) {
        this.wakeupEnabled = isWakeUpWord;
    }

    /**
     * @param audioType 0 ogg，1 ogg_opus，2 wav，3 mp3，4 opus
     */
    public final void setAudioType(int audioType) {
        // Any int is stored as given. Values outside 0 to 4 are serialized as "ogg".
        this.audioType = audioType;
    }

    public final void setEnableVad(boolean enableVad) {
        this.enableVad = enableVad;
    }

    /**
     * Zero or a negative count leaves "nbest" out of the request.
     */
    public final void setNbest(int nbest) {
        this.nbest = nbest;
    }


    public final void setTone(boolean tone) {
        this.tone = tone;
    }


    public final void setLanguageClassifier(boolean languageClassifier) {
        this.languageClassifier = languageClassifier;
    }


    public final void setSnTime(boolean snTime) {
        this.snTime = snTime;
    }


    public final void setConfidence(boolean confidence) {
        this.confidence = confidence;
    }


    /**
     * Keeps the caller's map rather than a copy, so later changes to that map show up in the next
     * toJson.
     */
    public final void setExtraParams(Map<String, Object> extraParams) {
        this.extraParams = extraParams;
    }


    public final void setRealTimeFeedback(boolean realTimeFeedback) {
        this.realTimeFeedback = realTimeFeedback;
    }

    public final void setSelfCustomWakeupScore(int selfCustomWakeupScore) {
        this.selfCustomWakeupScore = selfCustomWakeupScore;
    }


    public final void setWakeupWordKey(String wakeupWordKey) {
        this.wakeupWordKey = wakeupWordKey;
    }

}
