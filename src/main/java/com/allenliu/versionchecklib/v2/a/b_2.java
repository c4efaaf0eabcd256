package com.allenliu.versionchecklib.v2.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 下载建造者
 */
public class b_2 {
    private final d a;
    private e b;

    b_2(d request) {
        this.a = request;
    }

    public d t() {
        return a;
    }

    /**
     * 请求版本信息
     */
    public void a(Context context) {
        com.allenliu.versionchecklib.v2.d.a_2.a().a(this, context);
    }

    public b_2 a(e data) {
        this.b = data;
        return this;
    }

    /**
     * 显示更新对话框，确定打开下载地址
     */
    public void b(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(b.b)
                .setMessage(b.c)
                .setPositiveButton("确定", (dialog, which) -> context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(b.a))))
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .show();
    }
}
