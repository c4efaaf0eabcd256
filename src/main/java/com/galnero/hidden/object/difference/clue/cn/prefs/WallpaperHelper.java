/*
 * Offers an image to the system "set as" chooser through a FileProvider content URI. getUriForFile
 * throws IllegalArgumentException unless the authority matches a declared provider and the file
 * lies under one of its paths. The read grant lets the chosen app open the URI.
 */
package com.galnero.hidden.object.difference.clue.cn.prefs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class WallpaperHelper {

    // 通过 FileProvider 把图片交给系统的“设置为”选择器
    public static void setWallpaper(Context context, String path, String authority) {
        Uri uri = FileProvider.getUriForFile(context, authority, new File(path));
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "设置为"));
    }
}
