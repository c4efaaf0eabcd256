/*
 * Asks the version-check library to fetch an update manifest, then decides in the success callback
 * whether to supply prompt data. The manifest URL can be overridden through the "update.url"
 * system property. The key argument selects which JSON entry is compared with the installed
 * version code.
 */
package com.galnero.hidden.object.difference.clue.cn;

import android.content.Context;
import android.text.TextUtils;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;

import org.json.JSONObject;

public class UpdateChecker {
    static String updateKey = "update";

    public static void checkForUpdate(UnityPlayerActivity activity, String key) {
        // 版本检查库
        AllenVersionChecker.getInstance().requestVersion()
                .setRequestUrl(System.getProperty("update.url", "https://resource.studio.example/resource/file/foundit/foundit-douyin-update.json"))
                .request(new RequestVersionListener() {
                    @Override
                    public UIData onRequestVersionSuccess(DownloadBuilder updateBuilder, String responseInfo) {
                        // An empty response, a missing entry, malformed JSON or a version that is
                        // not newer all return null; exceptions are swallowed, so none reaches the
                        // library.
                        if (!TextUtils.isEmpty(responseInfo)) {
                            try {
                                //解析json，返回更新信息
                                JSONObject jsonObject = new JSONObject(responseInfo);
                                // The entry under key must hold "url" and a "versionCode" that
                                // parses as an int, while "versionTitle" and "versionDescription"
                                // are read from the top level beside it. Example: an entry
                                // versionCode of "105" against an installed 104 yields UIData with
                                // the top-level title and description and the entry's url; "104"
                                // yields null.
                                if (jsonObject.has(key)) {
                                    JSONObject obj = jsonObject.getJSONObject(key);
                                    String url = obj.getString("url");
                                    int versionCode = Integer.parseInt(obj.getString("versionCode"));
                                    if (versionCode > getVersionCode(activity)) {

                                        String title = jsonObject.getString("versionTitle");
                                        String content = jsonObject.getString("versionDescription");
                                        return UIData.create()
                                                .setTitle(title)
                                                .setContent(content)
                                                .setDownloadUrl(url);
                                    }
                                }

                            } catch (Exception e) {
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onRequestVersionFailure(String e) {
                    }
                }).executeMission(activity);
    }


    /**
     * Falls back to 0 if the package lookup fails, so any positive remote version code then counts
     * as newer.
     */
    private static int getVersionCode(Context packageName) {
        try {
            return packageName.getPackageManager()
                    .getPackageInfo(packageName.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
