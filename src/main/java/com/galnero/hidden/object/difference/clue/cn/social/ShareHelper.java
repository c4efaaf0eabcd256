/*
 * Starts a media share described by a JSON string and keeps the listener that receives its result.
 * shareMedia parses the JSON and hands QQ and Qzone targets to QQShareActivity after checking that
 * QQ is installed. Other targets get the system chooser with a send intent whose stream uri
 * depends on the Android version. QQShareActivity later reports back through notifyShareResult to
 * the listener stored by the most recent shareMedia call. Paths resolved on Android 10 and later
 * are cached in resolvedUris, and queryVideoUri maps a file path to its media store uri on older
 * versions.
 */
package com.galnero.hidden.object.difference.clue.cn.social;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.galnero.hidden.object.difference.clue.cn.MediaUriHelper;
import com.galnero.hidden.object.difference.clue.cn.media.MediaScanHelper;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ShareHelper {

    /**
     * Only one listener is kept at a time. Each shareMedia call overwrites it, so a late result
     * from an earlier share goes to the newest callback.
     */
    private static ShareListener shareListener;

    public interface ShareListener {

        void onShareResult(int code, String reason);
    }

    /**
     * Codes sent by QQShareActivity are 0 complete, 1 error and 2 cancel. Nothing happens until a
     * shareMedia call has stored a listener.
     */
    public static void notifyShareResult(int code, String reason) {
        if (shareListener != null) {
            shareListener.onShareResult(code, reason);
        }
    }

    /**
     * Scans every installed package and compares names ignoring case. An empty or null name
     * returns false without querying.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
            for (PackageInfo info : packages) {
                if (packageName.equalsIgnoreCase(info.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void shareMedia(Context context, String shareInfo, ShareListener callback) {
        try {
            debugLog(shareInfo);
            // The callback is stored before parsing, so even a share that fails to parse replaces
            // the previous listener.
            ShareHelper.shareListener = callback;
            JSONObject sp = new JSONObject(shareInfo);
            String app = sp.getString("app");
            String type = sp.getString("type");
            String path = sp.getString("path");
            path = path.replace("file://", "");
            String title = sp.getString("title");
            String desc = sp.getString("desc");
            String content = sp.getString("content");

            // On Android 10+ the path is mapped to a shareable uri once and cached
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                final String shareUri;
                // Cached per stripped path, so a second share of the same file reuses the first
                // uri string without calling MediaUriHelper again.
                if (!resolvedUris.containsKey(path)) {
                    shareUri = MediaUriHelper.toShareUri(context, path);
                    resolvedUris.put(path, shareUri);
                } else {
                    shareUri = resolvedUris.get(path);
                }
                path = shareUri;
            }

            // QQ targets receive the original shareInfo, so the uri mapping above does not reach
            // them.
            if ("qq".equalsIgnoreCase(app) || "qq_zone".equalsIgnoreCase(app)) {
                if(!isPackageInstalled(context, "com.tencent.mobileqq")){
                    Toast.makeText(context,"请安装QQ", Toast.LENGTH_SHORT).show();
                    // Returns after the toast without notifying the listener.
                    return;
                }
                Intent intent = new Intent(context, QQShareActivity.class);
                intent.putExtra("shareInfo", shareInfo);
                context.startActivity(intent);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    final Intent intent = new Intent(Intent.ACTION_SEND);
                    // The type is compared case-sensitively, and anything other than exactly
                    // "image" is shared as video.
                    if (type.equals("image")) {
                        intent.setType("image/*");
                    } else {
                        intent.setType("video/*");
                    }
                    intent.putExtra(Intent.EXTRA_SUBJECT, title);
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The chooser also needs NEW_TASK, because it is the intent that actually gets
                    // started from this context.
                    Intent chooser = Intent.createChooser(intent, title);
                    chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(chooser);
                } else {
                    // Below Android 10, only the last path segment is kept and looked up at the
                    // external storage root: /a/b/clip.mp4 becomes <root>/clip.mp4. If that file
                    // is missing, the method ends with no chooser and no callback.
                    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Uri.parse(path).getLastPathSegment());
                    if (file.exists()) {
                        String filePath = file.getAbsolutePath();
                        if (mediaHelper == null) {
                            mediaHelper = new MediaScanHelper(context);
                        }
                        final Intent intent = new Intent(Intent.ACTION_SEND);
                        if (type.equals("image")) {
                            intent.setType("image/*");
                        } else {
                            intent.setType("video/*");
                        }
                        intent.putExtra(Intent.EXTRA_SUBJECT, title);
                        // A media store video uri is preferred. Images and files not in the video
                        // table return null and fall back below.
                        Uri fileUri = queryVideoUri(context, filePath);
                        if (fileUri == null) {
                            File shareFile = new File(filePath);
                            // The authority is the package name plus .fileprovider and must match
                            // a declared FileProvider whose paths cover the file. Otherwise
                            // getUriForFile throws and the share stops in the catch.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                //对于Android7.0及以上版本，分享需要用FileProvider提供的Uri
                                fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", shareFile);
                            } else {
                                fileUri = Uri.fromFile(shareFile);
                            }
                        }
                        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Intent chooser = Intent.createChooser(intent, title);
                        chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(chooser);
                    }
                }
            }
        } catch (Exception ex) {
            // debugLog has an empty body, so every failure here is silent and no result reaches
            // the listener.
            debugLog(ex.getMessage());
        }
    }

    /**
     * Maps a stripped file path to the uri string used as EXTRA_STREAM on Android 10 and later.
     */
    public static HashMap<String, String> resolvedUris = new HashMap<>();
    private static MediaScanHelper mediaHelper;

    /**
     * Queries the external video table for rows whose DATA column equals the path and returns the
     * first exact match as a content uri built from its _ID. Returns null when there is no match
     * or the query gives no cursor.
     */
    public static Uri queryVideoUri(Context context, String filePath) {
        Uri mVideoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = context.getContentResolver();
        String[] projection = new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID};
        String selection = MediaStore.Video.Media.DATA + "=?";
        String[] selectionArgs = new String[]{filePath};
        String sortOrder = null;
        Cursor cursor = mContentResolver.query(mVideoUri, projection, selection, selectionArgs, sortOrder);
        if (cursor != null && cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                int path = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                if (path != -1 && cursor.getString(path).equals(filePath)) {
                    int id = cursor.getColumnIndex(MediaStore.Video.Media._ID);
                    Uri videoUri = ContentUris.withAppendedId(mVideoUri, cursor.getLong(id));
                    // The cursor is closed before this early return. When no row matches, the code
                    // after the loop closes it.
                    cursor.close();
                    return videoUri;//其实就是: content://media/external/video/media/888
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    private static void debugLog(Object message) {}
}
