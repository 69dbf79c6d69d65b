package com.quavador.engine;

import com.quavador.AIError;
import com.quavador.auth.ProfileState;
import com.quavador.lasr.listener.VadListener;

/**
 * Base of the local engines. The licence gate lives here: an engine works only while its
 * profile is valid for its scope, and reports an auth error to its listener otherwise.
 */
public abstract class BaseEngine {

    /**
     * Error code sent to the listener when the licence profile does not allow the call.
     */
    public static final int ERR_AUTH = 70906;

    private VadListener listener;

    public abstract void init(String resPath, VadListener listener);

    public abstract void init(String resPath, int pauseTime, VadListener listener);

    public abstract void init(String resPath, int pauseTime, boolean fullMode, VadListener listener);

    public abstract void start();

    public abstract void stop();

    public abstract void release();

    public abstract void feedAudio(byte[] audioData, int len);

    protected void setListener(VadListener listener) {
        this.listener = listener;
    }

    /**
     * True when the profile is valid and licensed for the scope; otherwise the listener gets an
     * auth error.
     */
    protected boolean checkAuthScope(ProfileState profileState, String scope) {
        if (profileState != null && profileState.isValid() && profileState.allows(scope)) {
            return true;
        }
        notifyAuthError(profileState);
        return false;
    }

    protected void notifyAuthError(ProfileState profileState) {
        if (listener != null) {
            listener.onError(new AIError(ERR_AUTH, "授权失败: " + profileState));
        }
    }
}
