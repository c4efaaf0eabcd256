/*
 * Copies a file into the media store and returns its content URI as a string, or null when saving
 * fails. The path's ending alone picks the kind, and the match is case-sensitive. For example,
 * "a.png" is saved as an image, while "a.PNG" or "a.jpeg" is saved as a video.
 */
package com.galnero.hidden.object.difference.clue.cn;

import android.content.Context;
import android.net.Uri;

import com.tapque.tools.FileUtils;

import java.io.File;

public class MediaUriHelper {

    // 把文件放进媒体库（png、jpg 为图片，其余为视频），返回可分享的 content uri，失败时返回 null
    public static String toShareUri(Context context, String path) {
        File file = new File(path);
        Uri uri = path.endsWith("png") || path.endsWith("jpg")
                ? FileUtils.saveImage(context, file)
                : FileUtils.saveVideo(context, file);
        return uri != null ? uri.toString() : null;
    }
}
