/*
 * Runs local semantic parsing of either live audio or a given text by driving a
 * LocalSemanticProcessor. init first checks that the native libraries are valid. It then turns an
 * AILocalSemanticConfig into VAD, acoustic and semantic configs and hands them to the processor
 * together with a callback forwarder. Each start call copies a LocalSemanticIntent into the shared
 * per-session parameter objects and starts the processor with them. The expected order is create,
 * init, a start call, then optionally writeAudio, stopRecording or cancelProcessing, and finally
 * release. The parameter objects are fields reused across sessions, so any value that is not
 * rewritten carries over to the next session.
 */
package com.quavador.lasr.realtime;

import android.text.TextUtils;

import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.common.Logger;
import com.quavador.common.Util;
import com.quavador.export.config.AILocalSemanticConfig;
import com.quavador.export.intent.LocalSemanticIntent;
import com.quavador.kernel.Asr;
import com.quavador.kernel.Semantic;
import com.quavador.kernel.Utils;
import com.quavador.kernel.Vad;
import com.quavador.lasr.listener.AIASRListener;
import com.quavador.lite.QuavaDorConfig;
import com.quavador.lite.callback.SpeechCallback;
import com.quavador.lite.config.LocalNetConfig;
import com.quavador.lite.config.LocalSemanticConfig;
import com.quavador.lite.config.PauseFullModeConfig;
import com.quavador.lite.request.PauseParams;
import com.quavador.lite.request.RefTextParams;
import com.quavador.lite.request.XbnfParams;
import com.quavador.lite.processor.LocalSemanticProcessor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LocalSemanticEngine {

    public static final String TAG = "AILocalSemanticEngine";
    /**
     * Assigned once here and never replaced in this class, so the null checks before each
     * processor call pass.
     */
    private LocalSemanticProcessor processor = new LocalSemanticProcessor();
    /**
     * Gets its enable flag and resource paths in init, and gets its pause time and custom-feed
     * flag on every applyIntent.
     */
    private PauseFullModeConfig vadConfig = new PauseFullModeConfig();
    private LocalNetConfig acousticConfig = new LocalNetConfig();
    private LocalSemanticConfig semanticConfig = new LocalSemanticConfig();
    /**
     * Holds the reference text and the custom-feed flag, and is passed to every processor.start
     * call.
     */
    private RefTextParams textInput = new RefTextParams();
    private PauseParams asrParams = new PauseParams();
    /**
     * Session-wide settings, including the custom-feed flag that writeAudio reads and the start
     * time set by markStartTime.
     */
    private XbnfParams sessionParams = new XbnfParams();
    private CallbackForwarder callbackForwarder = new CallbackForwarder();

    private LocalSemanticEngine() {

    }

    /**
     * Copies the intent into sessionParams, asrParams, vadConfig and textInput, with no validation
     * of the values. A null intent only logs, so the previous session's values stay in effect.
     */
    private void applyIntent(LocalSemanticIntent intent) {
        if (intent == null) {
            Logger.error(TAG, "AILocalSemanticIntent is null !");
            return;
        }
        Logger.debug(TAG, "AILocalSemanticIntent " + intent);

        sessionParams.setIntervalTimeThresh(intent.getIntervalTimeThresh());
        sessionParams.setUseOneShot(intent.isUseOneShot());
        sessionParams.setUseConfDnn(intent.isUseConf());
        sessionParams.setUseXbnfRec(intent.isUseXbnfRec());
        sessionParams.setUsePinyin(intent.isUsePinyin());
        sessionParams.setSaveAudioPath(intent.getSaveAudioPath());

        // No-speech timeout and max speech time are written to both sessionParams and asrParams,
        // so both objects given to processor.start agree.
        sessionParams.setNoSpeechTimeOut(intent.getNoSpeechTimeOut());
        asrParams.setNoSpeechTimeOut(intent.getNoSpeechTimeOut());
        sessionParams.setMaxSpeechTimeS(intent.getMaxSpeechTimeS());
        asrParams.setMaxSpeechTimeS(intent.getMaxSpeechTimeS());

        vadConfig.setPauseTime(intent.getPauseTime());
        asrParams.setPauseTime(intent.getPauseTime());
        sessionParams.setEngine(intent.getEngine());

        // The same flag goes to three objects; the copy on sessionParams is the one that decides
        // whether writeAudio passes audio on.
        sessionParams.setUseCustomFeed(intent.isUseCustomFeed());
        vadConfig.setUseCustomFeed(intent.isUseCustomFeed());
        textInput.setUseCustomFeed(intent.isUseCustomFeed());
    }

    /**
     * 创建本地语义引擎对象
     *
     * @return 新的引擎实例
     */
    public static LocalSemanticEngine create() {
        return new LocalSemanticEngine();
    }

    public void startWithIntent(LocalSemanticIntent intent) {
        // The mismatch with the mode chosen in init is only logged; the session still starts.
        if (semanticConfig.isUseRefText()) {
            Logger.error(TAG, "isUseRefText is true, but call startWithASR()");
        }
        applyIntent(intent);
        if (processor != null) {
            processor.start(sessionParams, asrParams, textInput);
        }
    }

    /**
     * 标记startTime
     */
    public void markStartTime() {
        // applyIntent never touches the start time, so it stays on sessionParams and is sent with
        // every later start call until marked again.
        sessionParams.setStartTime(System.currentTimeMillis());
    }

    /**
     * 取消接下来所有的处理
     */
    public void cancelProcessing() {
        if (processor != null) {
            processor.cancel();
        }
    }

    /**
     * 使用文本语义引擎方式
     *
     * @param text 待解析的文本
     */
    public void startWithText(String text) {
        // Only logs when init chose audio mode; the text session still starts.
        if (!semanticConfig.isUseRefText()) {
            Logger.error(TAG, "isUseRefText is false, but call startWithText()");
        }
        //启用文本语义引擎
        LocalSemanticIntent intent = new LocalSemanticIntent();
        intent.setUseRefText(true);
        applyIntent(intent);
        // Nothing clears this text afterwards, so textInput keeps it for later startWithIntent
        // calls as well.
        textInput.setRefText(text);
        if (processor != null) {
            processor.start(sessionParams, asrParams, textInput);
        }
    }

    /**
     * 填充音频数据
     *
     * @param data   音频数据
     * @param length 数据长度
     */
    public void writeAudio(byte[] data, int length) {
        // sessionParams is never null, so this comes down to the custom-feed flag from the last
        // applied intent; without it the data is dropped silently. data and length are passed on
        // unchecked.
        if (sessionParams != null && !sessionParams.isUseCustomFeed()) {
            return;
        }
        if (processor != null) {
            processor.feedData(data, length);
        }
    }

    /**
     * 停止录音
     */
    public void stopRecording() {
        if (processor != null) {
            processor.stop();
        }
    }

    /**
     * 引擎初始化
     *
     * @param config   本地语义配置参数
     * @param listener AIASR事件监听器
     */
    public void init(AILocalSemanticConfig config, AIASRListener listener) {

        // All four native libraries must report valid. Otherwise the listener gets onInit(-1) and
        // then error 70991 directly, and processor.init is not called at all.
        boolean soLoaded = Asr.isSoValid() && Vad.isSoValid()
                && Utils.isSoValid() && Semantic.isSoValid();
        if (!soLoaded) {
            if (listener != null) {
                listener.onInit(-1);
                listener.onError(new AIError(70991, "so动态库加载失败"));
            }
            Logger.error(TAG, "so动态库加载失败 !");
            return;
        }

        // A null config is only logged; the listener is still attached and processor.init still
        // runs with default configs.
        if (config == null) {
            Logger.error(TAG, "AILocalSemanticConfig is null !");
        } else {
            Logger.debug(TAG, "AILocalSemanticConfig " + config);
            semanticConfig.setUseRefText(config.isUseRefText());
            // Text mode turns VAD off and skips loading all of the VAD, acoustic and netbin
            // resources below.
            vadConfig.setEnabled(!config.isUseRefText());
            acousticConfig.setSharedOption(config.getSharedOption());
            vadConfig.setSharedOption(config.getSharedOption());

            if (!semanticConfig.isUseRefText()) {
                String vadRes = config.getVadResource();
                if (TextUtils.isEmpty(vadRes)) {
                    Logger.error(TAG, "vad res not found !!");
                } else {
                    // A name starting with "/" is taken as an absolute file path. Any other name
                    // is treated as an asset name and resolved under the resource directory; for
                    // example "vad.bin" gives asset names ["vad.bin"] and the path
                    // resourceDir/vad.bin.
                    if (vadRes.startsWith("/")) {
                        vadConfig.setResBinPath(vadRes);
                    } else {
                        vadConfig.setAssetsResNames(new String[]{vadRes});
                        vadConfig.setResBinPath(Util.getResourceDir(vadConfig.getContext()) + File.separator + vadRes);
                    }
                }
                // Collects only relative acoustic and netbin names, so if both are absolute paths
                // the asset name list ends up empty.
                List<String> acousticResources = new ArrayList<String>();
                String acousticRes = config.getAcousticResources();
                if (TextUtils.isEmpty(acousticRes)) {
                    Logger.error(TAG, "acousticResources not found !!");
                } else {
                    if (acousticRes.startsWith("/")) {
                        acousticConfig.setResBinPath(acousticRes);
                    } else {
                        acousticResources.add(acousticRes);// 声学模型资源名
                        acousticConfig.setResBinPath(Util.getResourceDir(acousticConfig.getContext()) + File.separator + acousticRes);
                    }
                }
                String netbinRes = config.getNetbinResource();
                if (TextUtils.isEmpty(netbinRes)) {
                    Logger.error(TAG, "netbinResource not found !!");
                } else {
                    if (netbinRes.startsWith("/")) {
                        acousticConfig.setNetBinPath(netbinRes);
                    } else {
                        acousticResources.add(netbinRes);// netbin模型资源名
                        acousticConfig.setNetBinPath(Util.getResourceDir(acousticConfig.getContext()) + File.separator + netbinRes);
                    }
                }
                // Set even when the list is empty or a resource was missing.
                acousticConfig.setAssetsResNames(acousticResources.toArray(new String[acousticResources.size()]));
            }

            String semanticResourceFolder = config.getSemanticResourceFolder();
            if (TextUtils.isEmpty(semanticResourceFolder)) {
                Logger.error(TAG, "semanticResourceFolder not found !!");
            } else {
                // The same folder serves as both the semantic resource folder and the vocab path.
                if (semanticResourceFolder.startsWith("/")) {
                    semanticConfig.setSemanticResourceFolder(semanticResourceFolder);
                    semanticConfig.setVocabPath(semanticResourceFolder);
                } else {
                    // Relative semantic paths are resolved against QuavaDorConfig's context, not
                    // against the context of the acoustic or VAD config.
                    semanticConfig.setSemanticResourceFolder(Util.getResourceDir(QuavaDorConfig.getContext()) + File.separator + semanticResourceFolder);
                    semanticConfig.setVocabPath(Util.getResourceDir(QuavaDorConfig.getContext()) + File.separator + semanticResourceFolder);
                }
            }
            String semanticLuaFolder = config.getSemanticLuaFolder();
            if (TextUtils.isEmpty(semanticLuaFolder)) {
                Logger.error(TAG, "semanticLuaFolder not found !!");
            } else {
                // An absolute lua folder sets only the lua path. A relative one stores the bare
                // name as res path and the resolved folder as lua path.
                if (semanticLuaFolder.startsWith("/")) {
                    semanticConfig.setLuaPath(semanticLuaFolder);
                } else {
                    semanticConfig.setResPath(semanticLuaFolder);
                    semanticConfig.setLuaPath(Util.getResourceDir(QuavaDorConfig.getContext()) + File.separator + semanticLuaFolder);
                }
            }
        }
        // The listener is attached before processor.init, so callbacks raised during init, such as
        // onInit, reach it.
        callbackForwarder.listener = listener;
        processor.init(callbackForwarder, acousticConfig, vadConfig, semanticConfig);
    }

    /**
     * 引擎释放。调用释放方法后，引擎将不再回调监听器。
     */
    public void release() {
        // The processor is released first and only then is the listener cleared; any callback
        // arriving afterwards is dropped by the forwarder's null checks.
        if (processor != null) {
            processor.release();
        }
        if (callbackForwarder != null) {
            callbackForwarder.listener = null;
        }
    }

    /**
     * 回调分发器
     */
    final class CallbackForwarder extends SpeechCallback {

        /**
         * Package-private so the outer engine can set it in init and clear it in release.
         */
        AIASRListener listener = null;

        public CallbackForwarder() {
        }

        @Override
        public final void onError(AIError error) {
            if (listener != null) {
                listener.onError(error);
            }
        }

        @Override
        public final void onBeginningOfSpeech() {
            if (listener != null) {
                listener.onBeginningOfSpeech();
            }
        }

        @Override
        public final void onRawDataReceived(byte[] buffer, int size) {
            if (listener != null) {
                listener.onRawDataReceived(buffer, size);
            }
        }

        @Override
        public final void onResultDataReceived(byte[] buffer, int size, int id) {
            // The id argument is not passed on. The listener receives only the buffer and the
            // size value.
            if (listener != null) {
                listener.onResultDataReceived(buffer, size);
            }
        }

        /**
         * Not forwarded; processor messages, typed buffers and status changes all end here.
         */
        @Override
        public final void onMessage(int status, Map params) {
        }

        @Override
        public final void onBufferReceived(int type, byte[] data, int size) {
        }

        @Override
        public final void onStatusChanged(int id) {
        }

        @Override
        public final void onEndOfSpeech() {
            if (listener != null) {
                listener.onEndOfSpeech();
            }
        }

        @Override
        public final void onReadyForSpeech() {
            if (listener != null) {
                listener.onReadyForSpeech();
            }
        }

        @Override
        public final void onNotOneShot() {
            if (listener != null) {
                listener.onNotOneShot();
            }
        }

        @Override
        public final void onInit(int status) {
            // Carries the processor's init status; the -1 from a native library failure goes to
            // the listener directly instead.
            if (listener != null) {
                listener.onInit(status);
            }
        }

        @Override
        public final void onResults(AIResult result) {
            if (listener != null) {
                listener.onResults(result);
            }
        }

        @Override
        public final void onRmsChanged(float rmsdb) {
            if (listener != null) {
                listener.onRmsChanged(rmsdb);

            }
        }
    }

}
