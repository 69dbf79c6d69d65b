package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the iFlytek MSC speech SDK (not served by any registry; its cloud dictation can't be
 * had). It recognises nothing by itself: what the user says reaches the listening recognizer through
 * dictate(text), the speaker's part (a test or a try plays it), and comes back to the listener on the
 * main thread as the service's JSON dictation result, after begin and end of speech. When nothing is
 * said within VAD_BOS milliseconds the session ends with an empty last result: no speech.
 */
public class SpeechRecognizer {
    private static SpeechRecognizer listening;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();
    private RecognizerListener listener;

    private final Runnable noSpeech = new Runnable() {
        @Override
        public void run() {
            finish("");
        }
    };

    public static SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (initListener != null) {
            recognizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public int startListening(RecognizerListener listener) {
        cancel();
        this.listener = listener;
        listening = this;
        String bos = parameters.get(SpeechConstant.VAD_BOS);
        handler.postDelayed(noSpeech, bos == null ? 5000 : Long.parseLong(bos));
        return ErrorCode.SUCCESS;
    }

    /**
     * The speaker: says text to the recognizer that is listening, if any.
     */
    public static void dictate(final String text) {
        final SpeechRecognizer recognizer = listening;
        if (recognizer == null) {
            return;
        }
        recognizer.handler.removeCallbacks(recognizer.noSpeech);
        recognizer.handler.post(new Runnable() {
            @Override
            public void run() {
                recognizer.finish(text);
            }
        });
    }

    private void finish(String text) {
        RecognizerListener l = listener;
        cancel();
        if (l == null) {
            return;
        }
        if (!text.isEmpty()) {
            l.onBeginOfSpeech();
            l.onEndOfSpeech();
        }
        JsonObject cw = new JsonObject();
        cw.addProperty("sc", 0);
        cw.addProperty("w", text);
        JsonArray cws = new JsonArray();
        cws.add(cw);
        JsonObject ws = new JsonObject();
        ws.addProperty("bg", 0);
        ws.add("cw", cws);
        JsonArray wss = new JsonArray();
        wss.add(ws);
        JsonObject result = new JsonObject();
        result.addProperty("sn", 1);
        result.addProperty("ls", true);
        result.addProperty("bg", 0);
        result.addProperty("ed", 0);
        result.add("ws", wss);
        l.onResult(new RecognizerResult(result.toString()), true);
    }

    public void cancel() {
        handler.removeCallbacks(noSpeech);
        listener = null;
        if (listening == this) {
            listening = null;
        }
    }

    public boolean destroy() {
        cancel();
        return true;
    }
}
