package com.tapque.tools;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Small working replacement for the SDK's file helper: puts a file into the MediaStore's images or
 * video and copies its bytes there. Answers the new content uri, or null when that fails.
 */
public class FileUtils {

    public static Uri saveImage(Context context, File file) {
        return save(context, file, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file.getName().endsWith("png") ? "image/png" : "image/jpeg");
    }

    public static Uri saveVideo(Context context, File file) {
        return save(context, file, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/mp4");
    }

    private static Uri save(Context context, File file, Uri collection, String mimeType) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        Uri uri = context.getContentResolver().insert(collection, values);
        if (uri == null) {
            return null;
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            Files.copy(file.toPath(), out);
            return uri;
        } catch (IOException e) {
            Log.e("FileUtils", "save " + file + ": " + e);
            return null;
        }
    }
}
