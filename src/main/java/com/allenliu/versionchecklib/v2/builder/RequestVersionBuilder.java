/*
 * Collects the request URL and the parsing listener. request(listener) stores the listener and
 * returns a new DownloadBuilder that reads this builder back when the mission runs. Nothing shown
 * here changes requestMethod, so it stays GET.
 */
package com.allenliu.versionchecklib.v2.builder;

import com.allenliu.versionchecklib.core.http.HttpRequestMethod;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;

/**
 * 版本请求建造者
 */
public class RequestVersionBuilder {
    private String requestUrl;
    private RequestVersionListener requestVersionListener;
    private HttpRequestMethod requestMethod = HttpRequestMethod.GET;

    public RequestVersionBuilder setRequestUrl(String url) {
        this.requestUrl = url;
        return this;
    }

    /**
     * 设置解析监听，得到下载建造者
     */
    public DownloadBuilder request(RequestVersionListener listener) {
        this.requestVersionListener = listener;
        return new DownloadBuilder(this);
    }

    public HttpRequestMethod getRequestMethod() {
        return requestMethod;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public RequestVersionListener getRequestVersionListener() {
        return requestVersionListener;
    }
}
