package com.umeng.socialize.utils;

import android.content.Context;

/**
 * Stand-in for the Umeng share SDK's ContextUtil (not served by any registry): it keeps the
 * context handed to it where the SDK is initialised and answers from it.
 */
public class ContextUtil {
    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static String getPackageName() {
        return context.getPackageName();
    }
}
