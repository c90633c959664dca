package com.ixnotia.admediation.adapter;

import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.natives.DGAdNativeAd;

/**
 * Holds one loaded native ad until it is shown and then invalidated.
 */
public class DGAdNativeAdapter {
	private DGAdNativeAd mNativeAd;

	public DGAdNativeAdapter(DGAdNativeAd nativeAd) {
		mNativeAd = nativeAd;
	}

	/** The wrapped ad, or null once invalidated. */
	public DGAdNativeAd getNativeAd() {
		return mNativeAd;
	}

	/** Drops the ad so it cannot be served twice. */
	public void invalidate() {
		DGAdLog.d("invalidate adapter");
		mNativeAd = null;
	}
}
