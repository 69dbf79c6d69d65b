/*
 * Wraps a cloud text-to-speech kernel behind one engine object that callers build with create().
 * init stores the cache settings, attaches the caller's listener to an internal forwarder, hands
 * that forwarder to the kernel and sets up the shared TtsStorage singleton. speak and synthesize
 * both copy the intent into one reused CloudTtsParams object, fill in device and product identity,
 * and start the kernel. The forwarder relays kernel and player events to the listener, tagged with
 * the most recent userId.
 */
package com.quavador.lasr.realtime;

import android.text.TextUtils;

import com.quavador.AIError;
import com.quavador.auth.AuthManager;
import com.quavador.common.Logger;
import com.quavador.export.config.AICloudTTSConfig;
import com.quavador.export.intent.CloudTtsIntent;
import com.quavador.lasr.callback.CloudTtsListener;
import com.quavador.lite.config.EngineConfig;
import com.quavador.lite.listener.TtsEngineListener;
import com.quavador.lite.param.CloudTtsParams;
import com.quavador.lite.tts.CloudTtsKernel;
import com.quavador.lite.tts.TtsPlayerListener;
import com.quavador.lite.tts.TtsStorage;

import java.io.File;

public class CloudTtsEngine {

    public static final String TAG = "AICloudTTSEngine";

    private boolean useCache = true;
    private String cacheDirectory = null;
    /**
     * Set by each speak or synthesize call and read by the forwarder only when an event arrives,
     * so events from an earlier request that arrive after a newer call report the newer id.
     */
    private String userId;

    private CloudTtsKernel engine;
    private CloudTtsParams params;
    private EngineConfig engineConfig;
    /**
     * Passed to the kernel as its listener in init; its listener field is replaced by init and
     * cleared by releaseResources.
     */
    private CallbackForwarder forwarder;

    private CloudTtsEngine() {
        engine = new CloudTtsKernel();
        params = new CloudTtsParams();
        engineConfig = new EngineConfig();
        forwarder = new CallbackForwarder();
    }

    public static CloudTtsEngine create() {
        return new CloudTtsEngine();
    }

    /**
     * Requests playback only, with no audio output. Because params is reused, a null intent leaves
     * the voice settings from the previous call in place.
     */
    public void speak(CloudTtsIntent intent, String text, String userId) {
        applyIntent(intent);
        this.userId = userId;
        params.setText(text);
        params.setOutputAudio(false);
        params.setPlayAudio(true);
        params.setEngineType("cloud");
        // The device and product ids are read from the AuthManager profile on every call, not
        // cached here.
        params.setDeviceId(AuthManager.getInstance().getProfile().getDeviceId());
        params.setServiceType("1001");
        params.setProductId(AuthManager.getInstance().getProfile().getProductId());
        params.setSdkVersion("DUI-lite-android-sdk-2.2.0");
        engine.start(params);
    }

    public void stop() {
        engine.stop();
    }

    /**
     * Does exactly what releaseResources does.
     */
    @Deprecated
    public void destroy() {
        releaseResources();
    }

    public void pause() {
        engine.pause();
    }

    public void resume() {
        engine.resume();
    }

    /**
     * Differs from speak only in the two flags: audio output is on and playback is off.
     */
    public void synthesize(CloudTtsIntent intent, String text, String userId) {
        applyIntent(intent);
        this.userId = userId;
        params.setText(text);
        params.setOutputAudio(true);
        params.setPlayAudio(false);
        params.setEngineType("cloud");
        params.setDeviceId(AuthManager.getInstance().getProfile().getDeviceId());
        params.setServiceType("1001");
        params.setProductId(AuthManager.getInstance().getProfile().getProductId());
        params.setSdkVersion("DUI-lite-android-sdk-2.2.0");
        engine.start(params);
    }

    /**
     * Reports the readiness of the shared TtsStorage singleton, not of this engine's kernel.
     */
    public boolean isReady() {
        return TtsStorage.getInstance().isReady();
    }

    /**
     * Returns without changing params when intent is null. Otherwise it copies every voice and
     * output setting, logging at error level in both cases.
     */
    private void applyIntent(CloudTtsIntent intent) {
        if (intent == null) {
            Logger.error(TAG, "AICloudTTSIntent is null");
            return;
        }
        Logger.error(TAG, "AICloudTTSIntent " + intent);

        params.setSpeaker(intent.getSpeaker());
        params.setSpeed(intent.getSpeed());
        params.setVolume(intent.getVolume());
        params.setAudioType(intent.getAudioType());
        params.setTextType(intent.getTextType());
        params.setSampleRate(intent.getSampleRate());
        params.setLanguage(intent.getLanguage());
        params.setPitch(intent.getPitch());
        params.setStreamType(intent.getStreamType());
        params.setSaveAudioPath(intent.getSaveAudioPath());
        params.setReturnPhone(intent.getReturnPhone());
        params.setRealBack(intent.isRealBack());
    }

    /**
     * After this call the forwarder drops all later kernel events, because its listener is null.
     * The engine and forwarder fields themselves are set in the constructor and never nulled.
     */
    public synchronized void releaseResources() {
        if (engine != null) {
            engine.release();
        }
        if (forwarder != null) {
            forwarder.listener = null;
        }
    }

    /**
     * With a null config, useCache stays true and cacheDirectory stays null.
     */
    public synchronized void init(AICloudTTSConfig config, CloudTtsListener callback) {
        if (config == null) {
            Logger.error(TAG, "AICloudTTSConfig is null");
        } else {
            Logger.error(TAG, "AICloudTTSConfig " + config);
            useCache = config.isUseCache();
            cacheDirectory = config.getCacheDirectory();
        }
        // The listener is attached before engine.init, so an onInit delivered during that call
        // reaches the caller.
        forwarder.listener = callback;
        engine.init(forwarder, engineConfig, "CloudTts");
        // An empty or null cacheDirectory is passed as a null File.
        TtsStorage.getInstance().init(useCache, TextUtils.isEmpty(cacheDirectory) ? null : new File(cacheDirectory));
    }

    // Forwards kernel and player events to the caller's listener, tagged with the current userId
    final class CallbackForwarder implements TtsEngineListener, TtsPlayerListener {
        /**
         * Holds the outer engine so that each event reads userId at the moment it fires.
         */
        private CloudTtsEngine engine = CloudTtsEngine.this;
        CloudTtsListener listener = null;

        public CallbackForwarder() {}

        @Override
        public final void onInit(int status) {
            if (listener != null) {
                listener.onInit(status);
            }
        }

        @Override
        public final void onSynthesisStart() {
            if (listener != null) {
                listener.onSynthesizeStart(engine.userId);
            }
        }

        @Override
        public final void onSynthesisEnd() {
            if (listener != null) {
                listener.onSynthesizeFinish(engine.userId);
            }
        }

        @Override
        public final void onPlayStart() {
            if (listener != null) {
                listener.onSpeechStart(engine.userId);
            }
        }

        @Override
        public final void onPlayEnd() {
            if (listener != null) {
                listener.onSpeechFinish(engine.userId);
            }
        }

        /**
         * Playback progress is forwarded without a userId, unlike the other relayed events.
         */
        @Override
        public final void onPlayProgress(int current, int total, boolean finished) {
            if (listener != null) {
                listener.onSpeechProgress(current, total, finished);
            }
        }

        @Override
        public final void onError(AIError aiError) {
            if (listener != null) {
                listener.onError(engine.userId, aiError);
            }
        }

        @Override
        public final void onAudioData(byte[] bytes) {
            if (listener != null) {
                listener.onSynthesizeDataArrived(engine.userId, bytes);
            }
        }

        /**
         * Synthesis progress, audio duration and stop events are received but not passed on to the
         * listener.
         */
        @Override
        public final void onSynthesisProgress(int current, int total, boolean finished) {

        }

        @Override
        public final void onAudioDuration(long duration) {

        }

        @Override
        public final void onStopped() {

        }
    }
}
