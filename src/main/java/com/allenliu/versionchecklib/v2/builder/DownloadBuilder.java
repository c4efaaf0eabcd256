/*
 * Second stage of the request chain: RequestVersionBuilder.request creates it, and executeMission
 * passes it to RequestVersionManager. After a successful parse, the manager calls setVersionBundle
 * and then download on the main thread. download shows a dialog whose confirm button opens the
 * bundle's downloadUrl with ACTION_VIEW.
 */
package com.allenliu.versionchecklib.v2.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.allenliu.versionchecklib.v2.net.RequestVersionManager;

/**
 * 下载建造者
 */
public class DownloadBuilder {
    private final RequestVersionBuilder requestVersionBuilder;
    /**
     * Stays null until setVersionBundle runs, and download reads it, so the bundle must be set
     * before download is called.
     */
    private UIData versionBundle;

    DownloadBuilder(RequestVersionBuilder request) {
        this.requestVersionBuilder = request;
    }

    public RequestVersionBuilder getRequestVersionBuilder() {
        return requestVersionBuilder;
    }

    /**
     * 请求版本信息
     */
    public void executeMission(Context context) {
        RequestVersionManager.getInstance().requestVersion(this, context);
    }

    public DownloadBuilder setVersionBundle(UIData data) {
        this.versionBundle = data;
        return this;
    }

    /**
     * 显示更新对话框，确定打开下载地址
     */
    public void download(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(versionBundle.title)
                .setMessage(versionBundle.content)
                .setPositiveButton("确定", (dialog, which) -> context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(versionBundle.downloadUrl))))
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .show();
    }
}
