package com.quavador.lite;

import com.quavador.AIError;

/**
 * Callbacks for engine initialisation: a status code when init completes, an AIError when it
 * fails.
 */
public interface InitListener2 {
    /**
     * 功能初始化的回调
     *
     * @param status 状态码
     */
    void onInit(int status);

    /**
     * 发生错误的回调
     *
     * @param error 引擎内部的异常
     */
    void onError(AIError error);
}
