/*
 * Writes error messages to the Android log under one fixed tag.
 */
package com.allenliu.versionchecklib.utils;

import android.util.Log;

/**
 * 日志
 */
public class ALog {
    public static void e(String message) {
        Log.e("versionchecklib", message);
    }
}
