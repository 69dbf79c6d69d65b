/*
 * Settings for saving audio and logs. saveAudio defaults to true and saveLog to false; savePath
 * starts null. setSavePath creates the directory tree when a non-empty path does not exist yet,
 * then stores the path, even when it is empty or null.
 */
package com.quavador.lite.request;

import android.text.TextUtils;

import java.io.File;

public final class StorageParams extends RequestParams {
    private boolean saveAudio;// 默认为true
    private boolean saveLog;// 默认为false
    private String savePath;// 存储路径

    public StorageParams() {
        saveAudio = true;
        saveLog = false;
    }

    /**
     * 是否开启保存音频的功能
     *
     * @param saveAudio boolean类型默认为true
     */
    public final void setSaveAudio(boolean saveAudio) {
        this.saveAudio = saveAudio;
    }

    /**
     * 是否开启SDK日志保存的功能
     *
     * @param saveLog boolean类型默认为false
     */
    public final void setSaveLog(boolean saveLog) {
        this.saveLog = saveLog;
    }

    /**
     * 设置保存路径，目录不存在时会创建
     */
    public final void setSavePath(String savePath) {
        // TextUtils.isEmpty treats null and "" alike, so neither one touches the file system.
        if (!TextUtils.isEmpty(savePath)) {
            File file = new File(savePath);
            if (!file.exists()) {
                // mkdirs also creates missing parent directories; for example, "a/b/c" creates a,
                // a/b and a/b/c. The path is stored whether or not this succeeds.
                file.mkdirs();
            }
        }
        this.savePath = savePath;

    }

    /**
     * 是否开启保存音频功能
     */
    public final boolean isSaveAudio() {
        return saveAudio;
    }

    /**
     * 是否开启保存日志功能
     */
    public final boolean isSaveLog() {
        return saveLog;
    }

    /**
     * 获取保存路径
     */
    public final String getSavePath() {
        return savePath;
    }
}
