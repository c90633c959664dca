// Stand-in for the Melteno GameShow house-ad SDK: records calls; no alert data until a test's giveAlert.
package com.degoo.diguogameshow;

import android.content.Context;
import android.util.Log;

public class MeltenoGameShow {
    private static final String TAG = "MeltenoGameShow";
    private static MeltenoGameShowDelegate delegate;
    private static boolean started;
    private static FGAppAlertItem alert;

    /** Test hook: gives the service an alert (null takes it away), as if its alert cache had filled. */
    public static void giveAlert(FGAppAlertItem item) {
        alert = item;
        if (started) {
            alertCached();
        }
    }

    private static void alertCached() {
        if (alert != null && delegate != null) {
            delegate.didCacheAlertData();
        }
    }

    public static void startWithDelegate(Context context, MeltenoGameShowDelegate d) {
        Log.d(TAG, "startWithDelegate");
        delegate = d;
    }

    public static void start() {
        Log.d(TAG, "start");
        started = true;
    }

    public static void cacheStickee() {
        Log.d(TAG, "cacheStickee");
    }

    public static void cacheInterstitial() {
        Log.d(TAG, "cacheInterstitial");
    }

    public static void cacheAlert() {
        Log.d(TAG, "cacheAlert");
        alertCached();
    }

    public static void cacheMore() {
        Log.d(TAG, "cacheMore");
    }

    public static void cacheAppConfig() {
        Log.d(TAG, "cacheAppConfig");
    }

    public static void setAlertIsPresented() {
        Log.d(TAG, "setAlertIsPresented");
    }

    public static void setAlertIsClicked() {
        Log.d(TAG, "setAlertIsClicked");
    }

    public static void setBannerIsPresented() {
        Log.d(TAG, "setBannerIsPresented");
    }

    public static void setBannerIsClicked() {
        Log.d(TAG, "setBannerIsClicked");
    }

    public static boolean hasAlert() {
        Log.d(TAG, "hasAlert");
        return alert != null;
    }

    public static FGAppAlertItem getMeltenoAlertData() {
        Log.d(TAG, "getMeltenoAlertData");
        return alert;
    }

    public static void onPause() {
        Log.d(TAG, "onPause");
    }

    public static void onResume() {
        Log.d(TAG, "onResume");
    }

    public static void pauseStickee() {
        Log.d(TAG, "pauseStickee");
    }

    public static void resumeStickee() {
        Log.d(TAG, "resumeStickee");
    }
}
