package com.xuexiang.xupdate.entity;

/**
 * Stand-in for XUpdate's UpdateError (XUpdate is not served by any registry): a failed or answered
 * update check, told by its code.
 */
public class UpdateError extends Throwable {
    public static final int CHECK_NET_REQUEST = 2001;
    public static final int CHECK_PARSE = 2002;
    public static final int DOWNLOAD_FAILED = 2003;
    /** The one code the app tells the user about: it already has the newest version. */
    public static final int CHECK_NO_NEW_VERSION = 2004;

    private final int code;

    public UpdateError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
