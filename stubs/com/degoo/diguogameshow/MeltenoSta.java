// Stand-in for the Melteno ad statistics SDK: records calls to the log.
package com.degoo.diguogameshow;

import android.util.Log;

public class MeltenoSta {
    private static final String TAG = "MeltenoSta";

    public static void start(String appId) {
        Log.d(TAG, "start " + appId);
    }

    public static void onBannerLoaded(String token, boolean isHBanner) {
        Log.d(TAG, "onBannerLoaded " + token + " " + isHBanner);
    }

    public static void onShowBanner(String token) {
        Log.d(TAG, "onShowBanner " + token);
    }

    public static void onHideBanner(boolean isHBanner) {
        Log.d(TAG, "onHideBanner " + isHBanner);
    }

    public static void onAdClick(String token) {
        Log.d(TAG, "onAdClick " + token);
    }

    public static void onBannerFailToLoad(String token, boolean isHBanner) {
        Log.d(TAG, "onBannerFailToLoad " + token + " " + isHBanner);
    }

    public static void onAdShow(String token) {
        Log.d(TAG, "onAdShow " + token);
    }
}
