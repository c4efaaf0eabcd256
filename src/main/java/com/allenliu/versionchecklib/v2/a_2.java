package com.allenliu.versionchecklib.v2;

import com.allenliu.versionchecklib.v2.a.d;

/**
 * 版本检测入口
 */
public class a_2 {
    private static final a_2 a = new a_2();

    public static a_2 a() {
        return a;
    }

    /**
     * 取消还在进行的请求
     */
    public void b() {
        com.allenliu.versionchecklib.core.a.a_2.a().dispatcher().cancelAll();
    }

    /**
     * 新的版本请求
     */
    public d c() {
        return new d();
    }
}
