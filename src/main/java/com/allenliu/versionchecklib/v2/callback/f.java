/*
 * Declares a single no-argument callback method named a.
 */
package com.allenliu.versionchecklib.v2.callback;

public interface f {
    void a();
}
