package com.quavador.lite.listener;

import com.quavador.lite.InitListener2;

/**
 * Adds raw audio delivery to the init and error callbacks inherited from InitListener2.
 */
public interface AudioDataListener extends InitListener2 {

    /**
     * 音频数据回调
     * @param data 收到的音频数据
     */
    void onAudioData(byte[] data);
    /**
     * 音频数据回调
     * @param data 收到的音频数据
     */
    void onAudioBuffer(byte[] data);
}
