/*
 * requestVersion hands out a fresh RequestVersionBuilder on each call. cancelAllMission cancels
 * every queued or running call on AllenHttp's shared client, including calls started by other
 * builders.
 */
package com.allenliu.versionchecklib.v2;

import com.allenliu.versionchecklib.core.http.AllenHttp;
import com.allenliu.versionchecklib.v2.builder.RequestVersionBuilder;

/**
 * 版本检测入口
 */
public class AllenVersionChecker {
    private static final AllenVersionChecker instance = new AllenVersionChecker();

    public static AllenVersionChecker getInstance() {
        return instance;
    }

    /**
     * 取消还在进行的请求
     */
    public void cancelAllMission() {
        AllenHttp.getHttpClient().dispatcher().cancelAll();
    }

    /**
     * 新的版本请求
     */
    public RequestVersionBuilder requestVersion() {
        return new RequestVersionBuilder();
    }
}
