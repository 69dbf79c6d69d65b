package com.quavador;

import com.quavador.common.Logger;

public class DDSDnsClient {

    // loads the 'duidns' native library when the class is first used
    static {
        try {
            Logger.debug("DDSDnsClient","before load duidns library");
            System.loadLibrary("duidns");
            Logger.debug("DDSDnsClient","after load duidns library");
        } catch (UnsatisfiedLinkError error) {
            error.printStackTrace();
            Logger.error("QuavaDor Error", "Please check useful libduidns.so, and put it in your libs dir!");
        }
    }

    /**
     * Native host name lookup implemented by the 'duidns' library.
     */
    public native static String dds_get_host_by_name(String url, int port, int categories);
}
