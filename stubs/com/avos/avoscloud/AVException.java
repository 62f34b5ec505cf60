package com.avos.avoscloud;

/**
 * Stand-in for the LeanCloud (AVOS Cloud) SDK's error: a code and a message, handed to callbacks
 * when a call fails (null when it succeeds).
 */
public class AVException extends Exception {
    private final int code;

    public AVException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
