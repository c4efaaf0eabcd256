/*
 * Builds the OkHttp requests for the version check from a RequestVersionBuilder's URL, and shares
 * one client across all of them. get sets only the URL. post and postJson start from get and
 * attach a fixed body: an empty form, or the JSON text "{}".
 */
package com.allenliu.versionchecklib.core.http;

import com.allenliu.versionchecklib.v2.builder.RequestVersionBuilder;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 网络请求
 */
public class AllenHttp {
    /**
     * One client serves every call, so cancelAllMission can reach all calls started through
     * AllenHttp via this client's dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static OkHttpClient getHttpClient() {
        return client;
    }

    public static Request.Builder get(RequestVersionBuilder request) {
        Request.Builder builder = new Request.Builder();
        builder.url(request.getRequestUrl());
        return builder;
    }

    public static Request.Builder post(RequestVersionBuilder request) {
        Request.Builder builder = get(request);
        builder.post(new FormBody.Builder().build());
        return builder;
    }

    public static Request.Builder postJson(RequestVersionBuilder request) {
        Request.Builder builder = get(request);
        builder.post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), "{}"));
        return builder;
    }
}
