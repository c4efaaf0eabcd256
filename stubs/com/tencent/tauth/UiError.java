package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's error and its message.
 */
public class UiError {
    public final String errorMessage;

    public UiError(String message) {
        this.errorMessage = message;
    }
}
