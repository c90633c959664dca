// Stand-in for the Melteno GameShow house-ad SDK: records calls; no alert, interstitial, stickee or error
// until a test's own call gives one, which it then plays through the delegate once the game asked for it.
package com.degoo.diguogameshow;

import android.content.Context;
import android.util.Log;

public class MeltenoGameShow {
    private static final String TAG = "MeltenoGameShow";
    private static MeltenoGameShowDelegate delegate;
    private static boolean started;
    private static FGAppAlertItem alert;
    private static boolean interstitialAsked;
    private static boolean stickeeAsked;
    private static Runnable interstitial;
    private static Runnable stickee;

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

    /** Test hook: an interstitial, shown if the delegate agrees, then clicked or closed. */
    public static void giveInterstitial(final String token, final boolean clicked) {
        interstitial = new Runnable() {
            public void run() {
                if (delegate.shouldDisplayInterstitial()) {
                    delegate.didDisplayInterstitial(token);
                    if (clicked) {
                        delegate.didClickInterstitial(token);
                    } else {
                        delegate.didCloseInterstitial();
                    }
                }
            }
        };
        play();
    }

    /** Test hook: the interstitial fetch fails for reason; respondTime, when not null, is how long its late answer took. */
    public static void giveError(final String event, final String reason, final String respondTime) {
        interstitial = new Runnable() {
            public void run() {
                delegate.didFailedToShowInterstitial(reason);
                delegate.didReciveError(event, "reason", reason);
                if (respondTime != null) {
                    delegate.didReciveWebRespondTimeTrack(event, "respondTime", respondTime);
                }
            }
        };
        play();
    }

    /** Test hook: a stickee, shown, then clicked or closed. */
    public static void giveStickee(final String token, final boolean clicked) {
        stickee = new Runnable() {
            public void run() {
                delegate.didDisplayStickee(token);
                if (clicked) {
                    delegate.didClickStickee(token);
                } else {
                    delegate.didCloseStickee();
                }
            }
        };
        play();
    }

    private static void play() {
        if (interstitialAsked && interstitial != null) {
            Runnable given = interstitial;
            interstitial = null;
            given.run();
        }
        if (stickeeAsked && stickee != null) {
            Runnable given = stickee;
            stickee = null;
            given.run();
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
        stickeeAsked = true;
        play();
    }

    public static void cacheInterstitial() {
        Log.d(TAG, "cacheInterstitial");
        interstitialAsked = true;
        play();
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
