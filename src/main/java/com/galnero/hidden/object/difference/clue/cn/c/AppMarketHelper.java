package com.galnero.hidden.object.difference.clue.cn.c;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.util.LinkedHashMap;

public class AppMarketHelper {

    // Channel name -> app store package name
    public static LinkedHashMap<String, String> marketPackages = new LinkedHashMap<>();

    static {
        // Insertion order is the search priority for findInstalledMarket, so reordering these
        // entries changes which store wins when several are installed.
        marketPackages.put("huawei", "com.huawei.appmarket");
        marketPackages.put("oppo", "com.oppo.market");
        marketPackages.put("vivo", "com.bbk.appstore");
        marketPackages.put("xiaomi", "com.xiaomi.market");
        marketPackages.put("yingyongbao", "com.tencent.android.qqdownloader");
        marketPackages.put("taptap", "com.taptap");
        marketPackages.put("meizu", "com.meizu.mstore");
    }

    public static void openMarket(Context context) {
        try {
            String defaultPackage = getChannelMarketPackage(context);
            if (!isPackageEnabled(context, defaultPackage)) {
                defaultPackage = "";
            }
            if (TextUtils.isEmpty(defaultPackage)) {
                defaultPackage = findInstalledMarket(context);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String url = "market://details?id=" + context.getPackageName();
            Uri uri = Uri.parse(url);
            // Needed because the fallback search returns an empty string when no listed store is
            // enabled.
            if (isPackageEnabled(context, defaultPackage)) {
                intent.setPackage(defaultPackage);
            }
            intent.setData(uri);
            // NEW_TASK lets the call start an activity from a context that is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception ignore) {}
    }

    public static String findInstalledMarket(Context context) {
        for (String key : marketPackages.keySet()) {
            String packageName = marketPackages.get(key);
            if (isPackageEnabled(context, packageName)) {
                return packageName;
            }
        }
        return "";
    }

    /**
     * A null or unknown channel name, including a missing meta-data entry, is not a key and yields
     * an empty string.
     */
    private static String getChannelMarketPackage(Context context) {
        String channelName = getChannelName(context);
        if (marketPackages.containsKey(channelName)) {
            return marketPackages.get(channelName);
        }
        return "";
    }

    private static String lookupMarketPackage(String channelName) {
        if (marketPackages.containsKey(channelName)) {
            return marketPackages.get(channelName);
        }
        return "";
    }

    // Accepts one channel name or a comma separated list and returns the first enabled store package
    public static String resolveMarket(Context context, String marketPkgs) {
        if (TextUtils.isEmpty(marketPkgs)) {
            return "";
        }
        if (marketPkgs.contains(",")) {
            // Entries are matched exactly against the table keys with no trimming, so "a, b" looks
            // up " b" and misses. The first entry whose store is enabled wins: for "a,b" with a's
            // store absent, the result is b's package.
            String[] arr = marketPkgs.split(",");
            for (String pkg : arr) {
                pkg = lookupMarketPackage(pkg);
                if (isPackageEnabled(context, pkg)) {
                    return pkg;
                }
            }
        } else {
            String marketPkg = lookupMarketPackage(marketPkgs);
            if (isPackageEnabled(context, marketPkg)) {
                return marketPkg;
            }
        }
        return "";
    }

    /**
     * Unlike openMarket, this sets the given package, or the channel's store when none is given,
     * without checking that it is installed. If that store is missing, the start throws, the
     * exception is caught, and nothing opens.
     */
    public static void openMarketFor(Context context, String marketPkg) {
        try {
            if (TextUtils.isEmpty(marketPkg)) {
                marketPkg = getChannelMarketPackage(context);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String url = "market://details?id=" + context.getPackageName();
            Uri uri = Uri.parse(url);
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            intent.setData(uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception ignore) {
        }
    }

    /**
     * Returns true only when the package is installed and enabled. A package that is not found
     * throws inside the try and is reported as false.
     */
    private static boolean isPackageEnabled(Context context, String packageName) {
        if (packageName.isEmpty()) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            if (info.enabled) {
                return true;
            }
        } catch (Exception ignore) {}
        return false;
    }

    /**
     * Reads the CHANNEL_NAME string from this app's own manifest meta-data. Returns an empty
     * string for a null context, missing meta-data or a failed lookup, and null when the meta-data
     * exists but lacks that key.
     */
    public static String getChannelName(Context context) {
        if (context == null) {
            return "";
        }
        String channelName = "";
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo.metaData != null) {
                    channelName = applicationInfo.metaData.getString("CHANNEL_NAME");
                }
            }
        } catch (Exception ignore) {}
        return channelName;
    }
}
