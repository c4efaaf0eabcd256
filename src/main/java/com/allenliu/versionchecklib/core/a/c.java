package com.allenliu.versionchecklib.core.a;

/**
 * 请求方式
 */
public enum c {
    GET,
    POST,
    POSTJSON
}
