/*
 * Callbacks for closing the exit dialog or a native ad slot.
 */
package com.ixnotia.admediation;

public interface DGAdNativeHelperListener {
	
	void onCloseExit(boolean cancel);
	void onCloseNative(DGAdNativeHelper.NativeAd nativeAd);
}
