package com.quavador.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream and text file helpers.
 */
public final class StreamFiles {

    /**
     * Writes the whole stream into the file and closes both. Returns false on any I/O error.
     */
    public static boolean writeStream(File file, InputStream in) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * Appends the text to the file at path, creating it when missing.
     */
    public static void appendText(String path, String text) {
        FileWriter writer = null;
        try {
            writer = new FileWriter(path, true);
            writer.write(text);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(writer);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
