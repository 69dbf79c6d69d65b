package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek MSC speech SDK (not served by any registry): one dictation result, as
 * the service's JSON text.
 */
public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
