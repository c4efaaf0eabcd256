/*
 * Stores an int code through a setter that returns this for chaining.
 */
package com.allenliu.versionchecklib.v2.c;

/**
 *
 * 基础功能建造者
 */

public class a_2 {
    private int a;

    public a_2 a(int code) {
        this.a = code;
        return this;
    }
}
