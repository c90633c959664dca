/*
 * Every message goes through String.format, so a literal % in a message must be written %% even
 * when no arguments are passed.
 */
package com.ixnotia.admediation.common;

import android.util.Log;

/**
 * Formatted logging under the tag "DGAd".
 */
public class DGAdLog {
	private static final String TAG = "DGAd";

	public static void d(String format, Object... args) {
		Log.d(TAG, String.format(format, args));
	}

	public static void e(String format, Object... args) {
		Log.e(TAG, String.format(format, args));
	}
}
