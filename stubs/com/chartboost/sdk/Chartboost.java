// Stand-in for the Chartboost SDK: interstitials by location. It has none until a test's own call gives
// one (or one load failure) for a location; a cache request for that location is then answered through
// the delegate, and a cached interstitial is shown through it.
package com.chartboost.sdk;

import android.util.Log;

import com.chartboost.sdk.Model.CBError;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Chartboost {
    private static ChartboostDelegate sDelegate;
    /** What a test gave for a location ("click", "close" or "fail"), until a cache request takes it. */
    private static final Map<String, String> sGiven = new HashMap<String, String>();
    private static final Set<String> sRequested = new HashSet<String>();
    /** Cached interstitials by location: whether the user clicks it. */
    private static final Map<String, Boolean> sCached = new HashMap<String, Boolean>();

    public static void setDelegate(ChartboostDelegate delegate) {
        sDelegate = delegate;
    }

    /** Test hook: an interstitial for location, which the user clicks or closes. */
    public static void giveInterstitial(String location, boolean clicked) {
        sGiven.put(location, clicked ? "click" : "close");
        answer(location);
    }

    /** Test hook: the next cache request for location fails once. */
    public static void giveLoadFailure(String location) {
        sGiven.put(location, "fail");
        answer(location);
    }

    public static void cacheInterstitial(String location) {
        Log.d("Chartboost", "cacheInterstitial " + location);
        sRequested.add(location);
        answer(location);
    }

    private static void answer(String location) {
        if (!sGiven.containsKey(location) || !sRequested.remove(location)) {
            return;
        }
        String given = sGiven.remove(location);
        if (given.equals("fail")) {
            sDelegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
        } else {
            sCached.put(location, given.equals("click"));
            sDelegate.didCacheInterstitial(location);
        }
    }

    public static boolean hasInterstitial(String location) {
        return sCached.containsKey(location);
    }

    /** Displayed, then clicked or closed, then dismissed. */
    public static void showInterstitial(String location) {
        Boolean clicked = sCached.remove(location);
        if (clicked == null) {
            return;
        }
        sDelegate.didDisplayInterstitial(location);
        if (clicked) {
            sDelegate.didClickInterstitial(location);
        } else {
            sDelegate.didCloseInterstitial(location);
        }
        sDelegate.didDismissInterstitial(location);
    }
}
