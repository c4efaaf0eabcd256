package com.allenliu.versionchecklib.v2.a;

/**
 * 更新界面的数据
 */
public class e {
    String a;
    String b;
    String c;

    public static e a() {
        return new e();
    }

    /**
     * 下载地址
     */
    public e a(String downloadUrl) {
        this.a = downloadUrl;
        return this;
    }

    public e b(String title) {
        this.b = title;
        return this;
    }

    public e c(String content) {
        this.c = content;
        return this;
    }
}
