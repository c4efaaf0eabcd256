package com.galnero.hidden.object.difference.clue.cn;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.galnero.hidden.object.difference.clue.cn.c.AppMarketHelper;

public class ChannelConfig {


    /**
     * Channels that share case labels share one link, but the groups differ between getters: "ttt"
     * has its own privacy link yet falls in the shared group for the user agreement, so the two
     * getters must be edited together when a channel is added.
     */
    public static String getPrivacyPolicyUrl(Context context) {
        String channelName = AppMarketHelper.getChannelName(context);
        // Any channel not listed, including "" from a failed read, gets the link after the switch.
        switch (channelName) {
            case "oppo":
            case "xiaomiqm":
                return "https://cdn.studio.example/document/quanmindazhentan/v2/privacy_policy.html";
            case "xw_hw":
                return "https://cdn.studio.example/document/quanmindazhentan/privacy_policy.html ";
            case "xw_qm":
                return "https://cdn.studio.example/document/quanmindazhentan/huawei/privacy_policy.html";
            case "vivoel":
                return "https://cdn.studio.example/document/xiaozhendazhentan/privacy_policy.html";
            case "ttt":
                return "https://cdn.studio.example/document/yanshen233/privacyPolicy.html";
            case "xiaomi":
            case "vivo":
            case "yshw":
            case "hw_cn":
                return "https://cdn.studio.example/resource/file/service_policy/privacy-policy.html";
        }
        return "https://cdn.studio.example/resource/file/service_policy/xunwudazhentan/privacy-policy.html";
    }

    public static String getUserAgreementUrl(Context context) {
        String channelName = AppMarketHelper.getChannelName(context);
        switch (channelName) {
            case "oppo":
            case "xiaomiqm":
                return "https://cdn.studio.example/document/quanmindazhentan/v2/user_agreement.html";
            case "xw_hw":
                return "https://cdn.studio.example/document/quanmindazhentan/terms-of-use.html";
            case "xw_qm":
                return "https://cdn.studio.example/document/quanmindazhentan/huawei/user_agreement.html";
            case "vivoel":
                return "https://cdn.studio.example/document/xiaozhendazhentan/service_policy.html";
            case "xiaomi":
            case "ttt":
            case "vivo":
            case "yshw":
            case "hw_cn":
                return "https://cdn.studio.example/resource/file/service_policy/service-policy.html";
        }
        return "https://cdn.studio.example/resource/file/service_policy/xunwudazhentan/service-policy.html";
    }

    /**
     * Only four channel keys get a name of their own; every other channel shows the default,
     * including "xw_hw" and "ttt", which have their own links.
     */
    public static String getCompanyName(Context context) {
        String channelName = getChannelName(context);
        switch (channelName) {
            case "oppo":
            case "xiaomiqm":
            case "xw_qm":
                return "晨光游戏工作室";
            case "vivoel":
                return "远山互动工作室";
        }
        return "青禾游戏工作室";
    }

    /**
     * "hw_cn" is in the link groups but not listed here, so it falls through to the default
     * string.
     */
    public static String getSoftwareCopyrightId(Context context) {
        String channelName = getChannelName(context);
        switch (channelName) {
            case "oppo":
            case "xiaomiqm":
            case "xw_qm":
                return "2022SRE020721";
            case "xw_hw":
                return "2020SR0848018";
            case "vivoel":
                return "2023SRE000179";
            case "ttt":
            case "xiaomi":
            case "vivo":
            case "yshw":
                return "2020SR0349432";
        }
        return "2022SRE026314";
    }

    public static String getAppName(Context context) {
        String channelName = getChannelName(context);
        switch (channelName) {
            case "oppo":
            case "xiaomiqm":
            case "xw_qm":
                return "全民大侦探";
            case "xw_hw":
                return "寻物大侦探";
            case "vivoel":
                return "小镇大侦探";
            case "ttt":
            case "xiaomi":
            case "vivo":
            case "yshw":
                return "我眼神儿贼好";
        }
        return "解压模拟器";
    }

    /**
     * Returns an id from the generated R class; the ids come from both mipmap and drawable
     * folders, and each referenced resource must exist in the folder its case names or the build
     * fails.
     */
    public static int getAppIconRes(Context context) {
        String channelName = getChannelName(context);
        switch (channelName) {
            case "oppo":
            case "xiaomiqm":
            case "xw_qm":
                return R.mipmap.qm_logo;
            case "vivo":
            case "xiaomi":
                return R.drawable.findzi;
            case "ttt":
                return R.drawable.img;
            case "vivoel":
                return R.mipmap.xzdzt_icon;
            case "yshw":
                return R.mipmap.ziimg;
        }
        return R.mipmap.xunwu_logo;
    }

    /**
     * Callers get a string code rather than a number: "2" for the four listed channels and "1"
     * otherwise, e.g. "vivoel" yields "1".
     */
    public static String getStyleType(Context context) {
        String channelName = getChannelName(context);
        switch (channelName) {
            case "oppo":
            case "xiaomiqm":
            case "xw_qm":
            case "xw_hw":
                return "2";
        }
        return "1";
    }

    /**
     * The grouping here differs from getStyleType: "vivoel" takes the first color but style "1",
     * and "xw_hw" takes the default color but style "2".
     */
    public static String getThemeColor(Context context) {
        String channelName = getChannelName(context);
        switch (channelName) {
            case "oppo":
            case "xiaomiqm":
            case "xw_qm":
            case "vivoel":
                return "#FDD068";
        }
        return "#DC9AFF";
    }

    // 从清单的 meta-data 读取渠道名，读取失败时返回空串
    public static String getChannelName(Context context) {
        // Starts empty so every failure path returns "" rather than null, which keeps the callers'
        // switch on the string from throwing.
        String channelName = "";
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // A manifest with no meta-data leaves metaData null, so this line throws and the catch
            // returns ""; a bundle without CHANNEL_NAME also leaves "".
            if (metaData.getString("CHANNEL_NAME") != null) {
                channelName = metaData.getString("CHANNEL_NAME");
            }
        } catch (Exception e) {
            Log.e("===", "readValueFromManifest: " + e);
            e.printStackTrace();
        }
        return channelName;
    }
}
