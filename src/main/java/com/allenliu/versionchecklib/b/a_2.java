package com.allenliu.versionchecklib.b;

import android.util.Log;

/**
 * 日志
 */
public class a_2 {
    public static void a(String message) {
        Log.e("versionchecklib", message);
    }
}
