/*
 * Starts cloud speech recognition with on-device voice activity detection, and authorizes the
 * speech SDK first when needed. If authorization is missing, start passes itself to
 * SpeechAuthorizer as a callback and returns, so the real start runs later on the main thread.
 * Otherwise it starts the engine with a local VAD config, and 100 ms later, on the main looper, it
 * sends the cloud request settings. stop and release work on the engine field shared with that
 * delayed task.
 */
package com.lanvefen.ebox.voice;

import android.content.Context;
import android.os.Handler;

import com.quavador.DUILiteSDK;
import com.quavador.export.config.AICloudASRConfig;
import com.quavador.export.intent.AICloudASRIntent;
import com.quavador.lasr.listener.AICloudASRListener;
import com.quavador.lasr.realtime.AICloudASREngine;

import java.util.ArrayList;
import java.util.List;

public class AsrRecognizer {

    /**
     * Set by start and cleared by release; while it is null, stop and release do nothing.
     */
    private AICloudASREngine engine;

    /**
     * Resource name passed to the local VAD config.
     */
    public static final String VAD_MODEL_FILE = "vad_aihome_v0.11.bin";


    /**
     * If authorization fails, the retry callback never runs, so this call starts no engine.
     */
    public void start(final Context context, final AICloudASRListener listener){

        if(!DUILiteSDK.isAuthorized(context)){
            // 未授权时先授权，授权成功后重新开始
            SpeechAuthorizer.authorize(context,new Runnable() {
                @Override
                public void run() {
                    start(context,listener);
                }
            });
            return;
        }

        AICloudASRConfig config = new AICloudASRConfig();
        config.setLocalVadEnable(true);
        config.setVadResource(VAD_MODEL_FILE);
        engine = AICloudASREngine.getInstance();
        engine.start(config, listener);
        // Runs 100 ms after engine.start on the main looper, so a release() called in that gap
        // happens before the intent is built and is seen by the null check below.
        new Handler(context.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // 配置云端识别参数
                AICloudASRIntent cloudASRIntent = new AICloudASRIntent();
                cloudASRIntent.setServer("wss://asr.dui.ai/runtime/v2/recognize");
                cloudASRIntent.e(false);
                cloudASRIntent.setResource("aihome");
                cloudASRIntent.a(false);
                cloudASRIntent.d(true);
                cloudASRIntent.f(true);
                cloudASRIntent.a(true);
                List<String> finishWords =new ArrayList<>();
                finishWords.add("你好晓乐");
                cloudASRIntent.setFinishWords(finishWords);
                cloudASRIntent.d(500);
                cloudASRIntent.f(5000);
                cloudASRIntent.c(0);
                cloudASRIntent.setSaveAudioPath("/sdcard/quavador", false);
                cloudASRIntent.setEncodeType(AICloudASRIntent.PCM_ENCODE_TYPE.OGG);
              //开启asr转换，除非release()已在此前放掉了引擎
                if (engine != null) {
                    engine.startWithIntent(cloudASRIntent);
                }
            }
        },100);

    }

    /**
     * Stops the current session but keeps the field set, so release still works afterwards.
     */
    public void stop(){
        if(engine!=null) {
            engine.stop();

        }
    }

    /**
     * Clearing the field makes a second release a no-op and makes a pending delayed task skip
     * startWithIntent.
     */
    public void release(){
        if(engine!=null) {
            engine.release();
            engine = null;
        }
    }
}
