package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Plain stand-in for the QQ SDK: shareToQQ and publishToQzone start QQ's share activity for
 * result with the bundle; onActivityResultData hands QQ's answer to the listener.
 */
public class Tencent {

    public static Tencent createInstance(String appId, Context context, String authority) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, 10103);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, 10104);
    }

    private static void share(Activity activity, Bundle params, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.tencent.mobileqq").putExtras(params);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * RESULT_OK completes, RESULT_CANCELED cancels; any other code is an error whose message is
     * the answer's "message" extra.
     */
    public static void onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        // The request code is ignored here, so every result reaches the listener; the QQ SDK
        // checks it and answers whether it handled the result.
        if (resultCode == Activity.RESULT_OK) {
            listener.onComplete(data);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else {
            listener.onError(new UiError(data != null ? data.getStringExtra("message") : null));
        }
    }
}
