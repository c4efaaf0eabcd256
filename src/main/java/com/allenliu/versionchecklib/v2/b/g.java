package com.allenliu.versionchecklib.v2.b;

import com.allenliu.versionchecklib.v2.a.b_2;
import com.allenliu.versionchecklib.v2.a.e;

/**
 *request请求
 */

public interface g {
    /**
     * 自定义解析版本请求返回的结果
     *
     * @param builder  builder
     * @param response response
     * @return 解析结果
     */

    e a(b_2 builder, String response);

    /**
     * error
     *
     * @param message error
     */
    void a(String message);
}
