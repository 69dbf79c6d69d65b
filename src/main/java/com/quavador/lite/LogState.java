package com.quavador.lite;

public final class LogState {
    /**
     * Only QuavaDorConfig.log sets this, and only to true, for levels 3 and below.
     */
    public static boolean debugEnabled;
    public static String lastMessage = "";

    static {
        // Reading the field forces QuavaDorConfig to be initialized first
        boolean verbose = QuavaDorConfig.verbose;
    }

}
