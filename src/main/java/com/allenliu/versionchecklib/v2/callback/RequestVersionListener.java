package com.allenliu.versionchecklib.v2.callback;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;

/**
 *request请求
 */

public interface RequestVersionListener {
    /**
     * 自定义解析版本请求返回的结果
     *
     * @param builder  builder
     * @param response response
     * @return 解析结果
     */

    UIData onRequestVersionSuccess(DownloadBuilder builder, String response);

    /**
     * error
     *
     * @param message error
     */
    void onRequestVersionFailure(String message);
}
