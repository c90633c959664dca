package com.ixnotia.admediation.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * The activity and the full-screen ad layer the ads are shown in, set once by init.
 */
public class DGAdUtils {
	private static Activity sActivity = null;
	private static RelativeLayout sAdParentLayout = null;

	/** Called from ADSupport.init() with the game activity and the layout over the game. */
	public static void init(Activity activity, RelativeLayout adParentLayout) {
		sActivity = activity;
		sAdParentLayout = adParentLayout;
	}

	public static Context getContext() {
		return sActivity;
	}

	public static Activity getActivity() {
		return sActivity;
	}

	public static RelativeLayout getAdParentLayout() {
		return sAdParentLayout;
	}

	/** Detaches the view from its parent; does nothing for a null view or parent. */
	public static void removeView(View view) {
		if (view != null && view.getParent() instanceof ViewGroup) {
			((ViewGroup)view.getParent()).removeView(view);
		}
	}

	/** 0xRRGGBB to an opaque colour. */
	public static int colorFromHexRGB(int rgb) {
		return 0xFF000000 | rgb;
	}

	/** Always posts to the main thread, never runs inline. */
	public static void runOnUIThread(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
