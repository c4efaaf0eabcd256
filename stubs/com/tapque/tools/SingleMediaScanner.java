package com.tapque.tools;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.util.List;

/**
 * Small working replacement for the SDK's scanner: hands the paths and their mime types to the
 * system's media scanner.
 */
public class SingleMediaScanner {
    private final Context context;
    private final List<String> paths;
    private final List<String> mimeTypes;

    public SingleMediaScanner(Context context, List<String> paths, List<String> mimeTypes) {
        this.context = context;
        this.paths = paths;
        this.mimeTypes = mimeTypes;
    }

    public void scanFile() {
        MediaScannerConnection.scanFile(context, paths.toArray(new String[0]), mimeTypes.toArray(new String[0]), null);
    }
}
