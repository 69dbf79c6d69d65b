/*
 * Wraps a realtime recognition engine, obtained from RealtimeEngine.getInstance(), for cloud
 * long-speech transcription. start builds a ListenerForwarder around the caller's
 * LasrRealtimeListener and hands it to the engine. startWithIntent then loads the engine's config
 * and an AICloudASRIntent from the caller's intent. writeAudio and finishAudio pass audio straight
 * to the engine. stop detaches the listener, so engine callbacks only reach it between start and
 * stop.
 */
package com.quavador.lasr.realtime;

import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.auth.AICloudAuthConfig;
import com.quavador.export.config.AICloudASRConfig;
import com.quavador.export.intent.AICloudASRIntent;
import com.quavador.export.intent.AICloudLASRRealtimeIntent;
import com.quavador.lasr.listener.AsrEngineListener;
import com.quavador.lasr.listener.LasrRealtimeListener;

/**
 * CloudLasrRecognizer, 云端长语音实时识别(Cloud Long Speech Recognition)，
 * 用于封装调用底层引擎的方法完成语音转写， 并通过LasrRealtimeListener
 * 回调方法将语音识别转写结果返回。
 */
public class CloudLasrRecognizer {

  /**
   * Null before start and after stop; the engine receives this object, so clearing its delegate
   * cuts the listener off without re-registering anything.
   */
  private ListenerForwarder forwarder;
  private RealtimeEngine engine = RealtimeEngine.getInstance();

  /**
   * Private, so create is the only way to get an instance.
   */
  private CloudLasrRecognizer() {
  }

  public static CloudLasrRecognizer create() {
    return new CloudLasrRecognizer();
  }

  /**
   * Initializes the engine with local VAD disabled and registers the listener.
   */
  public void start(final LasrRealtimeListener listener) {
    AICloudASRConfig config = new AICloudASRConfig();

    config.setLocalVadEnable(false);
    // A fresh forwarder per start, so a listener from an earlier session is not reused.
    this.forwarder = new ListenerForwarder();
    this.forwarder.setDelegate(listener);
    engine.start(config, this.forwarder);
  }

  /**
   * 停止语音识别并解除回调。
   */
  public void stop() {
    engine.stop();
    // The null check keeps stop before any start from throwing a NullPointerException; the engine
    // is stopped first, then the delegate is cleared so later callbacks are dropped.
    if (null != this.forwarder) {
      this.forwarder.setDelegate(null);
      this.forwarder = null;
    }
  }

  /**
   * 释放云端长语音的相关资源。
   */
  public void release() {
    engine.release();
  }

  /**
   * Starts cloud long speech recognition with the {@link AICloudLASRRealtimeIntent}
   *
   * @param intent AICloudLASRRealtimeIntent，创建长语音的相关参数
   * @see AICloudLASRRealtimeIntent
   */
  public void startWithIntent(AICloudLASRRealtimeIntent intent) {
    // A null or invalid intent is ignored with no error callback, and the engine is not started.
    if (null != intent && intent.isValid()) {
      new StringBuilder("AICloudLASRRealtimeIntent ").append(intent);
      if (AICloudAuthConfig.getInstance().getAuthInfo() != null) {
        AICloudAuthConfig.getInstance();
      }

      String server = intent.getServer().toString();
      String resourceType = intent.getResourceType();
      String language = intent.getLanguage();
      // Cleared before setting so values left from an earlier session do not carry over.
      engine.config.clear();
      engine.config.setServer(server);
      engine.config.setResourceType(resourceType);
      engine.config.setLanguage(language);

      AICloudASRIntent asrIntent = new AICloudASRIntent();
      asrIntent.setResource(intent.getResource());
      // Both timeouts are set to zero for long speech rather than taken from the caller's intent.
      asrIntent.setWaitingTimeout(0);
      asrIntent.setNoSpeechTimeout(0);
      AICloudASRIntent.PCM_ENCODE_TYPE pcmEncodeType;
      // Maps the audio type one to one; any other value falls back to OGG, and a null audio type
      // makes the switch throw a NullPointerException.
      switch (intent.getAudioType()) {
        case OGG:
          pcmEncodeType = AICloudASRIntent.PCM_ENCODE_TYPE.OGG;
          break;
        case WAV:
          pcmEncodeType = AICloudASRIntent.PCM_ENCODE_TYPE.WAV;
          break;
        case MP3:
          pcmEncodeType = AICloudASRIntent.PCM_ENCODE_TYPE.MP3;
          break;
        case OPUS:
          pcmEncodeType = AICloudASRIntent.PCM_ENCODE_TYPE.OPUS;
          break;
        default:
          pcmEncodeType = AICloudASRIntent.PCM_ENCODE_TYPE.OGG;
      }
      asrIntent.setEncodeType(pcmEncodeType);
      asrIntent.setExtraParams(intent.getExtraParams());
      engine.startWithIntent(asrIntent);
    }
  }

  /**
   * Writes audio data to the engine.
   *
   * @param buff   raw audio data
   * @param length data length
   */
  public void writeAudio(byte[] buff, int length) {
    engine.writeAudio(buff, length);
  }

  /**
   * Stops sending audio data.
   */
  public void finishAudio() {
    engine.finishAudio();
  }

  /**
   * Forwards engine callbacks to the delegate listener.
   */
  final static class ListenerForwarder implements AsrEngineListener {

    /**
     * When null, every forwarded callback is dropped.
     */
    private LasrRealtimeListener delegate;

    public final void setDelegate(LasrRealtimeListener delegate) {
      this.delegate = delegate;
    }

    /**
     * Each forwarding method checks the delegate, because stop can clear it while the engine is
     * still calling back.
     */
    @Override
    public final void onError(AIError error) {
      if (null != delegate) {
        delegate.onError(error);
      }
    }

    @Override
    public final void onResults(AIResult result) {
      if (null != delegate) {
        delegate.onResults(result);
      }
    }

    @Override
    public final void onRawDataReceived(byte[] buffer, int size) {
      if (null != delegate) {
        delegate.onRawDataReceived(buffer, size);
      }
    }

    @Override
    public final void onInit(int status) {
      if (null != delegate) {
        delegate.onInit(status);
      }
    }

    @Override
    public final void onReadyForSpeech() {
      if (null != delegate) {
        delegate.onReadyForSpeech();
      }
    }

    /**
     * Speech begin, cancel, end and level changes are not passed to the listener.
     */
    @Override
    public final void onBeginningOfSpeech() {
      /* do nothing*/
    }

    @Override
    public final void onCancel() {
      /* do nothing*/
    }

    @Override
    public final void onEndOfSpeech() {
      /* do nothing*/
    }

    @Override
    public final void onRmsChanged(float rmsdB) {
      /* do nothing*/
    }

    /**
     * Result bytes are passed on with the size the engine reports.
     */
    @Override
    public final void onResultDataReceived(byte[] buffer, int size) {
      if (null != delegate) {
        delegate.onResultDataReceived(buffer, size);
      }
    }

  };
}
