package com.quavador;

/**
 * An error reported by an engine to its listener: a numeric code and a message.
 */
public class AIError {
    private int errId;
    private String error;

    public AIError(int errId, String error) {
        this.errId = errId;
        this.error = error;
    }

    public int getErrId() {
        return errId;
    }

    public String getError() {
        return error;
    }
}
