package com.tapque.tools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Small working replacement for the SDK's helpers: manifest meta-data, permissions and the
 * version name.
 */
public class CommonUtils {

    public static String getChannelName(Context context, String key) {
        try {
            return context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString(key);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Whether the permission is granted; when it is not and the context is an Activity, asks for
     * it with request code 101.
     */
    public static boolean checkPermission(Context context, String permission) {
        if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (context instanceof Activity) {
            ((Activity) context).requestPermissions(new String[]{permission}, 101);
        }
        return false;
    }

    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
