package com.tapque.ads;

import android.app.Application;
import android.content.Context;

import com.tapque.tools.CommonUtils;

/**
 * Plain stand-in for the ad SDK's Application: keeps the running application, and init() makes
 * the SDK ready to show ads. It loads no ads.
 */
public class KKApplication extends Application {
    public static Application application;
    static boolean ready;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }

    public static void init() {
        ready = true;
    }

    public static String getChannelName(Context context, String key) {
        return CommonUtils.getChannelName(context, key);
    }
}
