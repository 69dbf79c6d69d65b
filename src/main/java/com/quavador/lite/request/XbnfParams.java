/*
 * Turns local decoding settings into one environment string. toJson writes a new object with a
 * single "env" key, whose value is a run of key=value pairs, each ending in a semicolon. Booleans
 * become 1 or 0, the filler penalty uses Java float formatting, and the dynamic list is added in
 * double quotes only when non-empty. The one-shot flag, interval threshold, save path and engine
 * are stored but are not part of that string. The audio, context and record id parts that
 * RequestParams builds are replaced, not merged.
 */
package com.quavador.lite.request;

import android.text.TextUtils;

import com.quavador.engine.SpeechEngine;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地识别解码参数
 */
public final class XbnfParams extends RequestParams {
    // 是否使用xbnf
    private boolean useXbnfRec;
    // 是否使用conf-dnn
    private boolean useConfDnn;
    // 是否使用拼音
    private boolean usePinyin;
    // 是否应用frameSplit算法
    private boolean useFrameSplit;
    private boolean holdConf;
    private boolean useFiller;
    // 动态词汇
    private String dynamicList;
    private float fillerPenalty;
    // oneShot模式
    private boolean useOneShot;
    // oneShot模式时的间隔时间
    private int intervalTimeThresh;
    // 音频保存路径
    private String saveAudioPath;
    private SpeechEngine engine;

    public XbnfParams() {
        useXbnfRec = false;
        useConfDnn = true;
        usePinyin = false;
        useFrameSplit = false;
        holdConf = true;
        dynamicList = "";
        useFiller  =false;
        // With these defaults, toJson yields
        // "use_xbnf_rec=0;use_conf_dnn=1;use_pinyin=0;use_frame_split=0;hold_conf=1;use_filler=0;filler_penalty_score=2.0;".
        fillerPenalty = 2.0f;
    }

    /**
     * 是否使用xbnf
     *
     * @param use_xbnf_rec 默认false
     */
    public final void setUseXbnfRec(boolean use_xbnf_rec) {
        this.useXbnfRec = use_xbnf_rec;
    }

    /**
     * 是否使用conf-dnn
     * @param use_conf_dnn 默认true
     */
    public final void setUseConfDnn(boolean use_conf_dnn) {
        this.useConfDnn = use_conf_dnn;
    }

    /**
     * 是否使用拼音
     * @param usePinyin 默认false
     */
    public final void setUsePinyin(boolean usePinyin) {
        this.usePinyin = usePinyin;
    }

    /**
     * 是否应用frame_split算法
     * @param use_frame_split 默认false 不使用
     */
    public final void setUseFrameSplit(boolean use_frame_split) {
        this.useFrameSplit = use_frame_split;
    }

    public final void setHoldConf(boolean hold_conf) {
        this.holdConf = hold_conf;
    }

    /**
     * 是否使用filler
     * @param use_filler 默认false 不使用
     */
    public final void setUseFiller(boolean use_filler) {
        this.useFiller = use_filler;
    }


    public final void setFillerPenalty(float filler_penalty_score) {
        this.fillerPenalty = filler_penalty_score;
    }

    /**
     * 动态词汇
     * @param dynamic_list 动态词汇
     */
    public final void setDynamicList(String dynamic_list) {
        this.dynamicList = dynamic_list;
    }

    public final void setUseOneShot(boolean useOneShot) {
        this.useOneShot = useOneShot;
    }

    public final void setIntervalTimeThresh(int intervalTimeThresh) {
        this.intervalTimeThresh = intervalTimeThresh;
    }

    public final void setSaveAudioPath(String saveAudioPath) {
        this.saveAudioPath = saveAudioPath;
    }

    public final void setEngine(SpeechEngine engine) {
        this.engine = engine;
    }

    @Override
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            StringBuilder env = new StringBuilder();
            // The key order here fixes the order of pairs in the string; each pair is written as
            // name=value followed by ";".
            env.append("use_xbnf_rec=" + (this.useXbnfRec ? 1 : 0) + ";");
            env.append("use_conf_dnn=" + (this.useConfDnn ? 1 : 0) + ";");
            env.append("use_pinyin=" + (this.usePinyin ? 1 : 0) + ";");
            env.append("use_frame_split=" + (this.useFrameSplit ? 1 : 0)
                    + ";");
            env.append("hold_conf=" + (this.holdConf ? 1 : 0) + ";");
            env.append("use_filler=" + (this.useFiller ? 1 : 0) + ";");
            // Float concatenation gives forms such as "2.0" or "1.5", never a bare integer like
            // "2".
            env.append("filler_penalty_score=" + this.fillerPenalty + ";");
            if (!TextUtils.isEmpty(this.dynamicList)) {
                // For a list set to abc, this appends dynamic_list="abc"; with the double quotes
                // included, so the value is quoted inside the string.
                env.append("dynamic_list=\"" + this.dynamicList + "\";");
            }
            // The whole string is stored under "env". If put throws, the error is printed and the
            // object is returned without that key.
            json.put("env", env.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

}
