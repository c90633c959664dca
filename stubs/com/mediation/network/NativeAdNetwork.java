// Stand-in for the native ad network behind the mediation library: it has no ads until a test's own call gives one.
package com.mediation.network;

import android.util.Log;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class NativeAdNetwork {
	private static final String TAG = "NativeAdNetwork";

	/** One native ad as the network serves it. */
	public static class Ad {
		public final String title, text, callToAction;

		public Ad(String title, String text, String callToAction) {
			this.title = title;
			this.text = text;
			this.callToAction = callToAction;
		}
	}

	/** Ads waiting per placement; static so a test can give one before the manager exists. */
	private static final Map<String, LinkedList<Ad>> sInventory = new HashMap<String, LinkedList<Ad>>();

	/** Test hook: the network will serve one more ad for the placement. */
	public static synchronized void give(String placement, String title, String text, String callToAction) {
		LinkedList<Ad> ads = sInventory.get(placement);
		if (ads == null) {
			ads = new LinkedList<Ad>();
			sInventory.put(placement, ads);
		}
		ads.add(new Ad(title, text, callToAction));
	}

	/** Next ad for the placement, taken out of the inventory, or null when there is none. */
	public Ad load(String placement) {
		synchronized (NativeAdNetwork.class) {
			LinkedList<Ad> ads = sInventory.get(placement);
			Ad ad = (ads == null) ? null : ads.poll();
			Log.d(TAG, "load " + placement + (ad == null ? ": no fill" : ": " + ad.title));
			return ad;
		}
	}
}
