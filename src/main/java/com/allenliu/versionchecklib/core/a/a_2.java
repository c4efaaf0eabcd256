package com.allenliu.versionchecklib.core.a;

import com.allenliu.versionchecklib.v2.a.d;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 网络请求
 */
public class a_2 {
    private static final OkHttpClient a = new OkHttpClient();

    public static OkHttpClient a() {
        return a;
    }

    public static Request.Builder a(d request) {
        Request.Builder builder = new Request.Builder();
        builder.url(request.b());
        return builder;
    }

    public static Request.Builder b(d request) {
        Request.Builder builder = a(request);
        builder.post(new FormBody.Builder().build());
        return builder;
    }

    public static Request.Builder c(d request) {
        Request.Builder builder = a(request);
        builder.post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), "{}"));
        return builder;
    }
}
