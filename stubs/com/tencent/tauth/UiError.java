package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's error: b is its message.
 */
public class UiError {
    public final String b;

    public UiError(String message) {
        this.b = message;
    }
}
