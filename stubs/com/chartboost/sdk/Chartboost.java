// Stand-in for the Chartboost SDK: records cache requests; it has no inventory and never answers.
package com.chartboost.sdk;

import android.util.Log;

public class Chartboost {
    public static void cacheInterstitial(String location) {
        Log.d("Chartboost", "cacheInterstitial " + location);
    }
}
