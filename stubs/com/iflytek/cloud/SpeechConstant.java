package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek MSC speech SDK (not served by any registry): the parameter names and
 * values the app sets on a recognizer.
 */
public class SpeechConstant {
    public static final String CLOUD_GRAMMAR = "cloud_grammar";
    public static final String SUBJECT = "subject";
    public static final String RESULT_TYPE = "result_type";
    public static final String ENGINE_TYPE = "engine_type";
    public static final String TYPE_CLOUD = "cloud";
    public static final String LANGUAGE = "language";
    public static final String ACCENT = "accent";
    /** Milliseconds of silence before any speech after which the session ends with nothing heard. */
    public static final String VAD_BOS = "vad_bos";
    public static final String VAD_EOS = "vad_eos";
    public static final String ASR_PTT = "asr_ptt";
}
