/*
 * Adds a boolean flag and a typed value to a_2, each set by a chainable overload of a.
 */
package com.allenliu.versionchecklib.v2.c;

/**
 *
 * 通用建造者
 */

public class b_2<T> extends a_2 {
    private boolean a;
    private T b;
    public b_2 a(boolean force) {
        this.a = force;
        return this;
    }

    public b_2 a(T data) {
        this.b = data;
        return this;
    }
}
