package com.quavador.common;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Text and resource helpers: model resources are copied from the app's assets into one
 * private resource directory, where the engines read them by path.
 */
public final class Util {

    public static String newUTF8String(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }

    public static String getResourceDir(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * Copies the asset into the resource directory. Returns 0 on success, -1 when the asset
     * cannot be read or the copy fails.
     */
    public static int copyResource(Context context, String assetName) {
        try {
            File dest = new File(getResourceDir(context), assetName);
            return StreamFiles.writeStream(dest, context.getAssets().open(assetName)) ? 0 : -1;
        } catch (IOException e) {
            Logger.error("Util", "asset " + assetName + " not found");
            return -1;
        }
    }
}
