/*
 * Wraps a native voice-activity-detection kernel behind the engine lifecycle and gates each call
 * on the authorization profile for the "vad" scope. init stores the pause settings and fetches
 * that profile. When the profile is valid, init creates the kernel and resolves its resource file
 * on a background thread before building the native kernel. start, feedAudio, stop and release
 * forward to the kernel only while the profile is valid and otherwise report an auth error, so
 * init must run first.
 */
package com.quavador.lasr.realtime;

import android.text.TextUtils;

import com.quavador.AIError;
import com.quavador.auth.AuthEngine;
import com.quavador.auth.AuthManager;
import com.quavador.auth.ProfileState;
import com.quavador.common.Logger;
import com.quavador.common.Util;
import com.quavador.engine.BaseEngine;
import com.quavador.kernel.Vad;
import com.quavador.lasr.listener.VadListener;
import com.quavador.lite.QuavaDorConfig;
import com.quavador.lite.config.PauseFullModeConfig;
import com.quavador.lite.request.PauseParams;
import com.quavador.lite.vad.VadKernel;

import java.io.File;

public class LocalVadEngine extends BaseEngine {


    public static final String TAG = "AILocalVadEngine";
    /**
     * Null until init sees a valid profile, which is why every forwarding method checks it.
     */
    private VadKernel vadKernel;
    /**
     * config carries pause time, full mode and resource path to newKernel, while params carries
     * pause time to startKernel.
     */
    private PauseFullModeConfig config = new PauseFullModeConfig();
    private PauseParams params = new PauseParams();
    private AuthManager authManager;
    private ProfileState profileState;
    private VadListener listener;

    /**
     * Instances come only from create.
     */
    private LocalVadEngine() {

    }

    public static LocalVadEngine create() {
        return new LocalVadEngine();
    }


    @Override
    public void init(String resPath, VadListener vadListener) {
        // Uses a pause time of 300 with full mode off, through the three-argument overload.
        init(resPath, 300, vadListener);

    }

    @Override
    public void start() {
        if (profileState != null && profileState.isValid()) {
            // Without the "vad" scope the kernel is simply not started here.
            if (checkAuthScope(profileState, "vad")) {
                if (vadKernel != null) {
                    vadKernel.startKernel(params);
                }
            }
        }else {
            notifyAuthError(profileState);
        }
    }



    @Override
    public void stop() {
        if (profileState != null && profileState.isValid()) {
            if (vadKernel != null) {
                vadKernel.stopKernel();
            }
        }else {
            notifyAuthError(profileState);
        }

    }

    @Override
    public void release() {
        if (profileState != null && profileState.isValid()) {
            if (vadKernel != null) {
                vadKernel.releaseKernel();
            }
            // The listener is cleared only on the valid-profile path.
            listener = null;
        }else {
            notifyAuthError(profileState);
        }
    }

    @Override
    public void init(String resPath, int pauseTime, VadListener vadListener) {
        init(resPath, pauseTime, false, vadListener);
    }

    @Override
    public void feedAudio(byte[] audioData, int len) {

        if (profileState != null && profileState.isValid()) {
            if (vadKernel != null) {
                // Copies just the first len bytes, so a 4096-byte array with len 640 feeds a
                // 640-byte array; len beyond audioData's length makes arraycopy throw.
                byte[] buffer = new byte[len];
                System.arraycopy(audioData, 0, buffer, 0, len);
                vadKernel.feed(buffer);
            }
        }else {
            notifyAuthError(profileState);
        }

    }


    @Override
    public void init(final String resPath, int pauseTime, boolean fullMode, VadListener vadListener) {
        // If the native library is not loaded, the listener gets onInit(-1) and error 70991.
        if (Vad.isSoValid()) {
            config.setPauseTime(pauseTime);
            config.setFullMode(fullMode);
            params.setPauseTime(pauseTime);
            this.listener = vadListener;

            // The same listener is also registered with the base engine.
            super.setListener(vadListener);
            //获得鉴权状态机
            authManager = AuthEngine.getInstance().getAuthManager();
            profileState = authManager.getProfileState("vad");
            Logger.debug(TAG, "authstate: " + profileState.toString());

            if (profileState.isValid()) {
                // The Java-side kernel exists at once, while the native kernel is built later by
                // newKernel on the background thread.
                vadKernel = new VadKernel(listener);
                // resources are prepared and the kernel created off the caller's thread
                new Thread() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(resPath)) {
                            Logger.error(TAG, "vad res not found !!");
                            if (listener != null) {
                                listener.onError(new AIError(70920,
                                        "资源准备失败，请检查是否存放在assets目录下"));
                            }
                            return;
                        }

                        // Absolute paths are used unchanged; a relative name like "vad.bin" is
                        // copied by Util.copyResource and resolved to the resource directory plus
                        // separator plus "vad.bin".
                        if (resPath.startsWith("/")) {
                            config.setResBinPath(resPath);
                        } else {
                            // A -1 return means the copy failed: onInit(-1) is sent and the kernel
                            // is never built.
                            if (Util.copyResource(QuavaDorConfig.getContext(), resPath) == -1) {
                                if (listener != null) {
                                    listener.onInit(-1);
                                    listener.onError(new AIError(70920,
                                            "资源准备失败，请检查是否存放在assets目录下"));
                                }
                                return;
                            }
                            config.setResBinPath(Util.getResourceDir(config.getContext())
                                    + File.separator + resPath);
                        }
                        // Runs only after a resource path has been set on config.
                        vadKernel.newKernel(config);

                    }
                }.start();
            }else {
                // With an invalid profile no kernel is created, so later calls also report auth
                // errors.
                notifyAuthError(profileState);
            }

        } else {

            if (vadListener != null) {
                vadListener.onInit(-1);
                vadListener.onError(new AIError(70991,
                        "so动态库加载失败"));
            }
            Logger.error(TAG, "so动态库加载失败 !");
        }

    }


}
