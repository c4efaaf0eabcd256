package com.allenliu.versionchecklib.core.a;

import com.allenliu.versionchecklib.v2.a.d;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.w;
import okhttp3.z;

/**
 * 网络请求
 */
public class a_2 {
    private static final w a = new w();

    public static w a() {
        return a;
    }

    public static z.a a(d request) {
        z.a builder = new z.a();
        builder.url(request.b());
        return builder;
    }

    public static z.a b(d request) {
        z.a builder = a(request);
        builder.post(new FormBody.Builder().build());
        return builder;
    }

    public static z.a c(d request) {
        z.a builder = a(request);
        builder.post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), "{}"));
        return builder;
    }
}
