/*
 * Wraps a MediaScannerConnection, and the constructor starts the connection. Once connected, every
 * queued path is sent for scanning with a MIME type guessed from its suffix. Each completed scan
 * removes its path from the queue, then runs and drops any callback registered for that path.
 */
package com.galnero.hidden.object.difference.clue.cn.media;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class MediaScanHelper implements MediaScannerConnection.MediaScannerConnectionClient {

    private MediaScannerConnection scanner;

    private HashMap<String, Runnable> pendingCallbacks = new HashMap<>();

    private List<String> pendingPaths = new LinkedList<>();

    public MediaScanHelper(Context context) {
        scanner = new MediaScannerConnection(context, this);
        scanner.connect();
    }


    @Override
    public void onMediaScannerConnected() {
        for (int i = 0; i < pendingPaths.size(); i++){
            scanner.scanFile(pendingPaths.get(i), getMimeType(pendingPaths.get(i)));
        }
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // A callback runs at most once, because its entry is removed after it runs.
        pendingPaths.remove(path);
        if (pendingCallbacks.containsKey(path)) {
            Runnable callback = pendingCallbacks.get(path);
            if (callback != null) {
                callback.run();
            }
            pendingCallbacks.remove(path);
        }
    }

    private String getMimeType(String path){
        if (TextUtils.isEmpty(path))return "";
        // The suffix test is literal and case-sensitive: "a.jpg" gives image/jpeg, "a.png" gives
        // image/png, and any other path, e.g. "a.JPG", is reported as video/mp4.
        if (path.endsWith("jpg"))
            return "image/jpeg";
        else if (path.endsWith("png"))
            return "image/png";
        else
            return "video/mp4";
    }
}
