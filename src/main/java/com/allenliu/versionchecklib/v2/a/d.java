package com.allenliu.versionchecklib.v2.a;

import com.allenliu.versionchecklib.core.a.c;
import com.allenliu.versionchecklib.v2.b.g;

/**
 * 版本请求建造者
 */
public class d {
    private String a;
    private g b;
    private c d = c.GET;

    public d a(String url) {
        this.a = url;
        return this;
    }

    /**
     * 设置解析监听，得到下载建造者
     */
    public b_2 a(g listener) {
        this.b = listener;
        return new b_2(this);
    }

    public c a() {
        return d;
    }

    public String b() {
        return a;
    }

    public g e() {
        return b;
    }
}
