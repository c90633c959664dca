package com.ixnotia.admediation.common;

import android.content.Context;

public class DGAdDips {
	/** Converts dips to whole pixels for the context's screen density. */
	public static int dipsToIntPixels(float dips, Context context) {
		return Math.round(dips * context.getResources().getDisplayMetrics().density);
	}
}
