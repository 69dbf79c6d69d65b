package com.quavador;

import android.content.Context;

import com.quavador.common.VersionInfo;
import com.quavador.lite.QuavaDorConfig;

/**
 * Stand-in for the speech SDK's entry and its online licence check (the vendor's licence server
 * and native core cannot be had). It keeps the context the way the SDK's init does, and the
 * licence server it stands for always refuses: init reports an error and nothing is ever
 * authorised.
 */
public class DUILiteSDK {

    public interface InitListener {
        void success();

        void error(String errorCode, String errorInfo);
    }

    public static boolean isAuthorized(Context context) {
        return false;
    }

    public static String getCoreVersion() {
        return VersionInfo.version;
    }

    public static void init(Context context, b_2 config, InitListener listener) {
        QuavaDorConfig.initAudio(context.getApplicationContext());
        listener.error("401", "product " + config.getProductId() + " is not authorised");
    }
}
