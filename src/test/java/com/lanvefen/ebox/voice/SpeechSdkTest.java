/*
 * Checks the speech SDK wrappers when no valid licence or profile is present: each test gives an
 * engine a listener that appends a tag to the shared events list, makes a set of calls, and
 * compares the list with the exact sequence expected. The ASR recognizer is refused up front with
 * a toast and no callbacks, the VAD engine reports only authorisation errors, and the cloud TTS
 * and LASR engines report init and errors until they are released or stopped. The last test checks
 * instead that request and config objects write the values set into their JSON, and that
 * AIEchoConfig refuses a bad channel count and keeps the old one.
 */
package com.lanvefen.ebox.voice;

import android.content.Context;

import com.lanvefen.ebox.EboxTestCase;
import com.quavador.AIEchoConfig;
import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.engine.BaseEngine;
import com.quavador.export.config.AICloudTTSConfig;
import com.quavador.export.intent.AICloudLASRRealtimeIntent;
import com.quavador.export.intent.CloudTtsIntent;
import com.quavador.lasr.callback.CloudTtsListener;
import com.quavador.lasr.listener.AICloudASRListener;
import com.quavador.lasr.listener.LasrRealtimeListener;
import com.quavador.lasr.listener.VadListener;
import com.quavador.lasr.realtime.CloudLasrRecognizer;
import com.quavador.lasr.realtime.CloudTtsEngine;
import com.quavador.lasr.realtime.LocalVadEngine;
import com.quavador.lite.config.LocalSemanticConfig;
import com.quavador.lite.request.CloudAsrParams;
import com.quavador.lite.request.StorageParams;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class SpeechSdkTest extends EboxTestCase {

    /**
     * JUnit makes a new test instance for each test, so the list starts empty every time.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Errors are written as "error <id>" so expected sequences can be plain strings.
     */
    private String code(AIError e) {
        return "error " + e.getErrId();
    }

    @Test
    public void asrStartIsRefusedByTheLicenceAndNoEngineStarts() {
        Context ctx = RuntimeEnvironment.getApplication();
        AsrRecognizer asr = new AsrRecognizer();
        asr.start(ctx, new AICloudASRListener() {
            public void onInit(int status) { events.add("init"); }
            public void onReadyForSpeech() { events.add("ready"); }
            public void onError(AIError error) { events.add(code(error)); }
        });
        // The toast is posted to the main looper, so it only appears after idling.
        idle();
        assertEquals("语音识别授权失败！", ShadowToast.getTextOfLatestToast());
        asr.stop();
        asr.release();
        // Not even init or an error reached the listener, through start, stop and release.
        assertEquals(0, events.size());
    }

    @Test
    public void vadWithoutValidProfileReportsAuthErrorsAndNeverInits() {
        LocalVadEngine vad = LocalVadEngine.create();
        // start is called before init and again after it, and audio is fed too.
        vad.start();
        vad.init("vad.bin", new VadListener() {
            public void onInit(int status) { events.add("init " + status); }
            public void onError(AIError error) { events.add(code(error)); }
        });
        vad.start();
        vad.feedAudio(new byte[4], 4);
        String auth = "error " + BaseEngine.ERR_AUTH;
        // The four calls give three ERR_AUTH errors and never an init event.
        assertEquals(java.util.Arrays.asList(auth, auth, auth), events);
    }

    @Test
    public void cloudTtsEventsReachTheListenerWithTheRequestsUserId() {
        CloudTtsEngine tts = CloudTtsEngine.create();
        tts.init(new AICloudTTSConfig(), new CloudTtsListener() {
            public void onInit(int status) { events.add("init " + status); }
            public void onSynthesizeStart(String id) { events.add("start " + id); }
            public void onSynthesizeFinish(String id) { events.add("finish " + id); }
            public void onSpeechStart(String id) { events.add("speech " + id); }
            public void onSpeechFinish(String id) { events.add("speech end " + id); }
            public void onSpeechProgress(int c, int t, boolean f) { events.add("progress"); }
            public void onError(String id, AIError error) { events.add(id + " " + code(error)); }
            public void onSynthesizeDataArrived(String id, byte[] data) { events.add("data " + id); }
        });
        tts.speak(new CloudTtsIntent(), "你好", "u1");
        // A null intent also ends in an error tagged with its request id.
        tts.synthesize(null, "再见", "u2");
        tts.releaseResources();
        // After releaseResources this request adds no event at all.
        tts.speak(new CloudTtsIntent(), "你好", "u3");
        assertEquals(java.util.Arrays.asList("init 0", "u1 error 70911", "u2 error 70911"), events);
    }

    @Test
    public void lasrCallsReachTheListenerUntilStop() {
        CloudLasrRecognizer lasr = CloudLasrRecognizer.create();
        lasr.start(new LasrRealtimeListener() {
            public void onInit(int status) { events.add("init " + status); }
            public void onError(AIError error) { events.add(code(error)); }
            public void onResults(AIResult result) { events.add("result"); }
            public void onRawDataReceived(byte[] buffer, int size) { events.add("raw"); }
            public void onReadyForSpeech() { events.add("ready"); }
            public void onResultDataReceived(byte[] buffer, int size) { events.add("data"); }
        });
        // An intent without server and resource type is ignored.
        lasr.startWithIntent(new AICloudLASRRealtimeIntent());
        lasr.writeAudio(new byte[4], 4);
        lasr.finishAudio();
        lasr.stop();
        lasr.finishAudio();
        lasr.release();
        // Only init and a single error arrive; the calls after stop add nothing.
        assertEquals(java.util.Arrays.asList("init 0", "error 70912"), events);
    }

    @Test
    public void requestsAndConfigsCarryTheValuesSet() throws Exception {
        // A default AuthInfo is enough for building the JSON.
        CloudAsrParams asr = new CloudAsrParams(new com.quavador.auth.AuthInfo());
        asr.setDeviceId("d-42");
        asr.setDeviceName("kitchen");
        // Device id and name are written under the context object.
        JSONObject context = asr.toJson().getJSONObject("context");
        assertEquals("d-42", context.getString("deviceId"));
        assertEquals("kitchen", context.getString("deviceName"));

        JSONObject request = new StorageParams().toJson().getJSONObject("request");
        // The audio type defaults to ogg without anything being set.
        assertEquals("ogg", request.getJSONObject("audio").getString("audioType"));

        LocalSemanticConfig semantic = new LocalSemanticConfig();
        semantic.setSemanticResourceFolder("/r");
        JSONObject onlyRes = semantic.toJson();
        // Setting only the resource folder adds neither luaPath nor vocabPath.
        assertFalse(onlyRes.has("luaPath") || onlyRes.has("vocabPath"));
        semantic = new LocalSemanticConfig();
        semantic.setLuaPath("/l");
        // The Lua folder becomes three comma-separated file paths under it.
        assertEquals("/l/semantic.lub,/l/res.lub,/l/core.lub", semantic.toJson().getString("luaPath"));

        AIEchoConfig echo = new AIEchoConfig();
        echo.setRecChannel(2);
        try {
            echo.setRecChannel(3);
        } catch (IllegalArgumentException refused) {
            events.add("refused");
        }
        // The refused value does not replace the 2 set before.
        assertEquals(2, echo.getRecChannel());
        // events holds only the refusal, so exactly one refusal happened.
        assertEquals(1, events.size());
    }
}
