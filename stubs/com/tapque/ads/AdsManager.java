package com.tapque.ads;

import android.app.Activity;
import android.util.Log;

/**
 * Plain stand-in for the ad SDK's manager: an interstitial is there once the SDK is ready, and
 * showing one logs its placement under the tag "AdsManager".
 */
public class AdsManager {
    private static final AdsManager instance = new AdsManager();

    public static AdsManager instance() {
        return instance;
    }

    public boolean hasInterstitial(Activity activity) {
        return KKApplication.ready;
    }

    public void showInterstitial(Activity activity, String placement) {
        Log.i("AdsManager", "showInterstitial " + placement);
    }
}
