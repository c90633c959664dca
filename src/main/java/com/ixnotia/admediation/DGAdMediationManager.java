package com.ixnotia.admediation;

import com.ixnotia.admediation.adapter.DGAdNativeAdapter;
import com.ixnotia.admediation.natives.DGAdNativeAd;
import com.mediation.network.NativeAdNetwork;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps at most one ready native ad per placement, filled on demand from the ad network.
 */
public class DGAdMediationManager {
	private static DGAdMediationManager mInstance = null;

	private final NativeAdNetwork mNetwork = new NativeAdNetwork();
	private final Map<String, DGAdNativeAdapter> mCache = new HashMap<String, DGAdNativeAdapter>();

	public static synchronized DGAdMediationManager getInstance() {
		if (mInstance == null) {
			mInstance = new DGAdMediationManager();
		}
		return mInstance;
	}

	/** True when an ad for the placement is cached, after trying to fill the cache. */
	public synchronized boolean hasCached(String placement) {
		fill(placement);
		return mCache.containsKey(placement);
	}

	/** Takes the cached ad for the placement out of the cache, or returns null when there is none. */
	public synchronized DGAdNativeAdapter getNativeAd(String placement) {
		fill(placement);
		return mCache.remove(placement);
	}

	private void fill(String placement) {
		if (!mCache.containsKey(placement)) {
			NativeAdNetwork.Ad ad = mNetwork.load(placement);
			if (ad != null) {
				mCache.put(placement, new DGAdNativeAdapter(new DGAdNativeAd(ad)));
			}
		}
	}
}
