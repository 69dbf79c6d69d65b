/*
 * Static logger that filters by a single level threshold using the android.util.Log priority
 * constants. Each accepted line goes to logcat and, when a log file path is set, a timestamped
 * copy is appended to that file. configure sets the threshold and path. The default threshold is
 * WARN, so debug and info calls are dropped until it is lowered.
 */
package com.quavador.common;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 静态Log输出，level决定输出级别，logFilePath非空时同时把log追加写入logFilePath指定的文件
 */
public final class Logger extends LogBase {


    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    /**
     * A call passes only when level is at or below its own priority: with WARN (5), info (4)
     * returns early while warn and error go through.
     */
    private static int level = android.util.Log.WARN;
    private static Date date = new Date();
    private static String logFilePath;

    public static void debug(String name, String content) {
        if (level > android.util.Log.DEBUG) {
            return;
        }
        // logFilePath is the file lines are appended to. The file gets the line even when
        // content is empty, but logcat skips empty content.
        if (!TextUtils.isEmpty(logFilePath)) {
            writeFile("DEBUG", name, content);
        }
        if (!TextUtils.isEmpty(content)) {
            android.util.Log.println(android.util.Log.DEBUG, name, content);
        }
    }

    public static void info(String name, String content) {
        if (level > android.util.Log.INFO) {
            return;
        }
        if (!TextUtils.isEmpty(logFilePath)) {
            writeFile("INFO", name, content);
        }
        if (!TextUtils.isEmpty(content)) {
            android.util.Log.println(android.util.Log.INFO, name, content);
        }
    }

    public static void warn(String name, String content) {
        if (level > android.util.Log.WARN) {
            return;
        }
        if (!TextUtils.isEmpty(logFilePath)) {
            writeFile("WARN", name, content);
        }
        if (!TextUtils.isEmpty(content)) {
            android.util.Log.println(android.util.Log.WARN, name, content);
        }
    }

    public static void error(String name, String content) {
        if (level > android.util.Log.ERROR) {
            return;
        }
        if (!TextUtils.isEmpty(logFilePath)) {
            writeFile("ERROR", name, content);
        }
        if (!TextUtils.isEmpty(content)) {
            android.util.Log.println(android.util.Log.ERROR, name, content);
        }
    }

    /**
     * Synchronized because every call reuses the shared Date and SimpleDateFormat, which is not
     * thread-safe.
     */
    private static synchronized void writeFile(String level, String name, String content) {
        date.setTime(System.currentTimeMillis());
        StreamFiles.appendText(logFilePath, dateFormat.format(date) + ": " +
                level +
                "/" +
                name +
                ": " +
                content +
                "\n");
    }

    public static void configure(int level, String logFilePath) {
        if (Logger.level != level) {
            // A level above ERROR is still stored after this message, and then every logging
            // method returns early.
            if (level > android.util.Log.ERROR) {
                android.util.Log.println(android.util.Log.ERROR, "DUILite", "Set log level failed . wrong log level");
            }
            // Runs before the assignment, so this notice is filtered by the old level.
            warn("DUILite", "log.level " + Logger.level + "->" + level);
            Logger.level = level;
        }
        if (!TextUtils.equals(Logger.logFilePath, logFilePath)) {
            Logger.logFilePath = logFilePath;
        }
    }
}
