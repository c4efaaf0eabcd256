/*
 * Holds the title, message and download URL that DownloadBuilder.download reads. The fields are
 * package-private, so outside code fills them only through the chained setters. Any field left
 * unset stays null.
 */
package com.allenliu.versionchecklib.v2.builder;

/**
 * 更新界面的数据
 */
public class UIData {
    String downloadUrl;
    String title;
    String content;

    public static UIData create() {
        return new UIData();
    }

    /**
     * 下载地址
     */
    public UIData setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public UIData setTitle(String title) {
        this.title = title;
        return this;
    }

    public UIData setContent(String content) {
        this.content = content;
        return this;
    }
}
