package com.allenliu.versionchecklib.v2.b;

/**
 * Callback with no arguments and no result.
 */
public interface f {
    void a();
}
