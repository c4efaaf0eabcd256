/*
 * Chooses which AllenHttp builder RequestVersionManager uses; RequestVersionBuilder starts with
 * GET.
 */
package com.allenliu.versionchecklib.core.http;

/**
 * 请求方式
 */
public enum HttpRequestMethod {
    GET,
    POST,
    POSTJSON
}
