/*
 * Manages three native ad slots: a general one, one shown inside an exit confirmation dialog, and
 * a closable one shown in its own inflated overlay. Static accessors create each NativeAd lazily
 * and register the singleton helper as its listener. A show call takes an ad adapter from
 * DGAdMediationManager by placement, builds the ad view into nested layouts, applies an optional
 * JSON color theme and schedules a UI-thread relayout. Close events from the exit dialog buttons
 * or a close button reach onCloseExit or onCloseNative, which forward them to an optional outer
 * listener and tear down the views and ad objects held in static fields.
 */
package com.ixnotia.admediation;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnotia.admediation.adapter.DGAdNativeAdapter;
import com.ixnotia.admediation.base.R;
import com.ixnotia.admediation.common.DGAdDips;
import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.admediation.natives.DGAdNativeAd;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that also serves as the listener of every NativeAd made by its getters, so close
 * clicks come back here before reaching mListener.
 */
public class DGAdNativeHelper implements DGAdNativeHelperListener {
	
	/**
	 * JSON theme in the shape setNativeTheme reads; each color number goes through
	 * DGAdUtils.colorFromHexRGB, and color_button_pos selects the button layout.
	 */
	public final static String nativeTheme = "{\"color_bg\":213368,\"color_title\":16777215,\"color_content\":16777215,\"color_button_bg\":10271033,\"color_button_title\":0,\"color_button_pos\":1}";
	/**
	 * Default theme for the overlay slot, substituted by showNativeAdX when the caller's theme is
	 * null or too short to hold a key.
	 */
	public final static String nativeXTheme = "{\"color_bg\":15790320,\"color_title\":460551,\"color_content\":460551,\"color_button_bg\":15790320,\"color_button_title\":460551,\"color_button_pos\":1}";
	private static DGAdNativeHelper mInstance = null;
	
	private static NativeAd mNativeAd = null;
	private static NativeAd mNativeAdExit = null;
	private static RelativeLayout mExitLayout = null;
	private static NativeAd mNativeAdX = null;
	private static RelativeLayout mNativeAdXLayout = null;
	/**
	 * Outer listener that receives forwarded close events; it may stay null, and every use checks
	 * for that.
	 */
	private DGAdNativeHelperListener mListener = null;
	
	public synchronized static DGAdNativeHelper getInstance() {
		if (mInstance == null) {
			mInstance = new DGAdNativeHelper();
		}
		return mInstance;
	}

	public DGAdNativeHelperListener getListener() {
		return mListener;
	}

	public void setListener(DGAdNativeHelperListener mListener) {
		this.mListener = mListener;
	}
	
	/**
	 * The general slot is managed, so its ad layout is attached to the shared ad parent layout the
	 * first time getAdLayout runs.
	 */
	public static NativeAd getNativeAd() {
		if (mNativeAd == null) {
			mNativeAd = new NativeAd();
			mNativeAd.setListener(getInstance());
		}
		return mNativeAd;
	}
	
	/**
	 * Unmanaged, so its layout is not attached automatically; showExitNativeDlg places it inside
	 * the exit dialog.
	 */
	public static NativeAd getNativeAdExit() {
		if (mNativeAdExit == null) {
			mNativeAdExit = new NativeAd(false);
			mNativeAdExit.setListener(getInstance());
		}
		return mNativeAdExit;
	}
	
	/**
	 * Unmanaged and closable; enabling close schedules a relayout that reserves room for the close
	 * button above the ad.
	 */
	public static NativeAd getNativeAdX() {
		if (mNativeAdX == null) {
			mNativeAdX = new NativeAd(false);
			mNativeAdX.setEnableClose(true);
			mNativeAdX.setListener(getInstance());
		}
		return mNativeAdX;
	}
	
	/**
	 * Inflates the overlay once and adds it to the ad parent; closeNativeAdX removes it and nulls
	 * the field, so the next call inflates a new one.
	 */
	public static RelativeLayout getNativeAdXLayout() {
		if (mNativeAdXLayout == null) {
			LayoutInflater inflater = LayoutInflater.from(DGAdUtils.getContext());
	        mNativeAdXLayout = (RelativeLayout)inflater.inflate(R.layout.native_ad_x, null);
	        DGAdUtils.getAdParentLayout().addView(mNativeAdXLayout);
		}
		return mNativeAdXLayout;
	}
	
	/**
	 * The no button reports a cancel (true) and the yes button a confirm (false); either way
	 * onCloseExit removes the dialog.
	 */
	public static RelativeLayout getExitLayout() {
		if (mExitLayout == null) {
			LayoutInflater inflater = LayoutInflater.from(DGAdUtils.getContext());
			mExitLayout = (RelativeLayout)inflater.inflate(R.layout.native_ad_exit, null);
			DGAdUtils.getAdParentLayout().addView(mExitLayout);
			
			ImageButton noButton = mExitLayout.findViewById(R.id.no);
			ImageButton yesButton = mExitLayout.findViewById(R.id.yes);
			noButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					getInstance().onCloseExit(true);
				}
			});
			yesButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					getInstance().onCloseExit(false);
				}
			});
		}
		return mExitLayout;
	}
	
	public static void setNativeAdPlacement(String placement) {
		getNativeAd().setPlacement(placement);
	}
	
	public static void setNativeAdPlacementExit(String placement) {
		getNativeAdExit().setPlacement(placement);
	}
	
	public static void setNativeAdPlacementX(String placement) {
		getNativeAdX().setPlacement(placement);
	}
	
	/**
	 * True only when the mediation manager reports a cached ad for the slot's placement.
	 */
	public static boolean hasNativeAd() {
		return getNativeAd().hasNativeAd();
	}
	
	public static boolean hasNativeAdExit() {
		return getNativeAdExit().hasNativeAd();
	}
	
	public static boolean hasNativeAdX() {
		return getNativeAdX().hasNativeAd();
	}
	
	public static void setNativeAdRect(float x, float y, float w, float h, boolean opengl) {
		getNativeAd().setRect(x, y, w, h, opengl);
	}
	
	public static void setNativeAdRectX(float x, float y, float w, float h, boolean opengl) {
		getNativeAdX().setRect(x, y, w, h, opengl);
	}
	
	public static void showNativeAd(boolean resume, String theme, String token) {
		getNativeAd().showNativeAd(resume, theme, token);
	}
	
	public static void hideNativeAd(boolean cleanup) {
		getNativeAd().hideNativeAd(cleanup);
	}
	
	public static void showNativeAdExit(boolean resume, String theme, String token) {
		getNativeAdExit().showNativeAd(resume, theme, token);
	}
	
	public static void hideNativeAdExit(boolean cleanup) {
		getNativeAdExit().hideNativeAd(cleanup);
	}
	
	/**
	 * Does nothing without a cached ad. The unmanaged ad layout is added to the overlay only if it
	 * has no parent, because Android's addView throws for a view that already has one.
	 */
	public static void showNativeAdX(String theme, String token) {
		if (getNativeAdX().hasNativeAd()) {
			if (getNativeAdX().getAdLayout().getParent() == null) {
				getNativeAdXLayout().addView(getNativeAdX().getAdLayout());
			}

			// A theme of length 2 or less, such as "{}", cannot name any key, so the overlay
			// default is used instead.
			if (theme == null || theme.length() <= 2) {
				theme = nativeXTheme;
			}
			
			// resume is false, so any previous overlay ad is destroyed and a new one is taken from
			// the cache.
			getNativeAdX().showNativeAd(false, theme, token);
		}
	}
	
	/**
	 * Does nothing if the overlay was never created. The outer listener is told before the ad is
	 * detached and destroyed.
	 */
	public static void closeNativeAdX() {
		if (mNativeAdXLayout != null) {
			if (mNativeAdX != null) {
				if (mInstance.mListener != null) {
					mInstance.mListener.onCloseNative(mNativeAdX);
				}
				DGAdUtils.removeView(getNativeAdX().getAdLayout());
				mNativeAdX.hideNativeAd(true);
			}
			DGAdUtils.removeView(mNativeAdXLayout);
			// Clearing the field makes getNativeAdXLayout inflate and attach a fresh overlay on
			// the next show.
			mNativeAdXLayout = null;
		}
	}
	
	/**
	 * Works as a toggle: when no dialog exists it creates one and sets its ad area to 90 dips;
	 * when one is open it closes it as a cancel.
	 */
	public static void showExitDlg() {
		if (mExitLayout == null) {
			RelativeLayout adLayout = getExitLayout().findViewById(R.id.native_ad);
			ViewGroup.LayoutParams params = adLayout.getLayoutParams();
			params.height = DGAdDips.dipsToIntPixels(90, DGAdUtils.getContext());
			adLayout.setLayoutParams(params);
		}
		else {
			getInstance().onCloseExit(true);
		}
	}
	
	/**
	 * With a cached exit ad, the ad layout copies the width and height of the dialog's native_ad
	 * placeholder and is added to the dialog root; without one it falls back to the plain dialog.
	 */
	public static void showExitNativeDlg(String theme, String token) {
		if (mExitLayout == null) {
			if (getNativeAdExit().hasNativeAd()) {
				RelativeLayout adLayout = getExitLayout().findViewById(R.id.native_ad);
				ViewGroup.LayoutParams params = adLayout.getLayoutParams();
				ViewGroup.LayoutParams nparams = getNativeAdExit().getAdLayout().getLayoutParams();
				nparams.width = params.width;
				nparams.height = params.height;
				getNativeAdExit().getAdLayout().setLayoutParams(nparams);
				getNativeAdExit().showNativeAd(false, theme, token);

				// The ad layout may still be attached from an earlier dialog, and adding it twice
				// would throw.
				if (getNativeAdExit().getAdLayout().getParent() == null) {
					getExitLayout().addView(getNativeAdExit().getAdLayout());
				}
			}
			else {
				showExitDlg();
			}
		}
		else {
			getInstance().onCloseExit(true);
		}
	}
	
	/*
	 * 以下为实现 DGAdNativeHelperListener 的事件处理。
	 */

	@Override
	public void onCloseExit(boolean cancel) {
		// The outer listener hears first; then the exit ad is detached and destroyed and the
		// dialog is removed.
		if (mListener != null) {
			mListener.onCloseExit(cancel);
		}
		if (mNativeAdExit != null) {
			DGAdUtils.removeView(mNativeAdExit.getAdLayout());
			mNativeAdExit.hideNativeAd(true);
		}
		if (mExitLayout != null) {
			DGAdUtils.removeView(mExitLayout);
			// Nulling the dialog lets the show methods tell that none is open and build a new one
			// next time.
			mExitLayout = null;
		}
	}

	@Override
	public void onCloseNative(NativeAd nativeAd) {
		// The overlay ad goes through closeNativeAdX, which notifies the outer listener itself;
		// any other ad is hidden with cleanup and then forwarded.
		if (nativeAd.equals(mNativeAdX)) {
			closeNativeAdX();
		}
		else {
			nativeAd.hideNativeAd(true);
			if (mListener != null) {
				mListener.onCloseNative(nativeAd);
			}	
		}
	}
	
	/////////////////////////////////////////////////
	/*
	 * NativeAd 定义
	 */
	////////////////////////////////////////////////
	
	public static class NativeAd {
		/**
		 * Margin in dips taken from the shorter screen side when sizing the default square ad
		 * area.
		 */
		private final int SPACE_X = 10;
		
		/**
		 * View built by the current DGAdNativeAd; null means no ad is loaded, which forces a
		 * reload in showNativeAd and stops setNativeTheme.
		 */
		private View mAdView = null;
		private DGAdNativeAd mNativeAd = null;
		/**
		 * Outer container, its inner layout for the ad view, and the close-button layout; each is
		 * created lazily on first use.
		 */
		private RelativeLayout mAdLayout = null;
		private RelativeLayout mNativeLayout = null;
		/**
		 * Ad rectangle from setRect or the default square; updateLayout reads its width and
		 * height.
		 */
		private RelativeLayout.LayoutParams mAdParams = null;
		private ImageButton mCloseBt = null;
		private RelativeLayout mCloseLayout = null;
		
		private DGAdNativeAdapter mAdAdapter = null;
		/**
		 * Placement key passed to DGAdMediationManager for cache checks and fetches.
		 */
		private String mAdPlacement = "native_0";
		/**
		 * Managed ads attach their container to the shared ad parent layout on creation.
		 */
		private boolean mManaged = true;
		private boolean mEnableClose = false;
		/**
		 * Set while a relayout runnable is pending, so repeated requests share a single run.
		 */
		private boolean mNeedsLayout = false;

		private DGAdNativeHelperListener mListener = null;

		public String getPlacement() {
			return mAdPlacement;
		}

		public void setPlacement(String mAdPlacement) {
			this.mAdPlacement = mAdPlacement;
		}

		/**
		 * Schedules a relayout only when the value actually changes.
		 */
		public void setEnableClose(boolean mEnableClose) {
			if (this.mEnableClose != mEnableClose) {
				this.mEnableClose = mEnableClose;
				setNeedsLayout();
			}
		}

		public DGAdNativeHelperListener getListener() {
			return mListener;
		}

		public void setListener(DGAdNativeHelperListener mListener) {
			this.mListener = mListener;
		}

		public NativeAd(boolean managed) {
			this.mManaged = managed;
		}
		
		public NativeAd() {
			this(true);
		}
		
		/**
		 * A null placement counts as no ad.
		 */
		public boolean hasNativeAd() {
			if (mAdPlacement != null) {
				return DGAdMediationManager.getInstance().hasCached(mAdPlacement);
			}
			return false;
		}
		
		public boolean isVisible() {
			return (getAdLayout().getVisibility() == View.VISIBLE);
		}
		
		/**
		 * With resume true and a view already loaded, only the token and theme are refreshed;
		 * otherwise the old ad is cleaned up and a new adapter is fetched. With no cached ad, the
		 * container is made invisible and nothing else changes.
		 */
		public void showNativeAd(boolean resume, String theme, String token) {
			getAdLayout().setVisibility(View.VISIBLE);
			
			if (!resume || mAdView == null) {
				cleanup();
				
				DGAdNativeAdapter adapter = DGAdMediationManager.getInstance().getNativeAd(mAdPlacement);
				if (adapter == null) {
					getAdLayout().setVisibility(View.INVISIBLE);
					DGAdLog.e("showNativeAd no cache.(%s)", mAdPlacement);
					return;
				}

				mAdAdapter = adapter;
				mNativeAd = mAdAdapter.getNativeAd();
				mNativeAd.setToken(token);
				// The view is created, prepared and rendered before being added, and the theme
				// comes after mAdView is set, because setNativeTheme returns early while it is
				// null.
				mAdView = mNativeAd.createAdView(DGAdUtils.getContext(), getNativeLayout());
				
				mNativeAd.prepare(mAdView);
				mNativeAd.renderAdView(mAdView);
				getNativeLayout().addView(mAdView);
				
				if (theme != null && theme.length() > 2) {
					setNativeTheme(theme);
				}
				setNeedsLayout();
			}
			else {
				// On resume an empty or null token leaves the previous token in place.
				if (token != null && !token.isEmpty() && mNativeAd != null) {
					mNativeAd.setToken(token);
				}
				
				if (theme != null && theme.length() > 2) {
					setNativeTheme(theme);
				}
			}
		}
		
		public void hideNativeAd(boolean cleanup) {
			// GONE removes the container from layout, unlike the INVISIBLE state used before an ad
			// is shown.
			getAdLayout().setVisibility(View.GONE);
			if (cleanup) {
				cleanup();
			}
		}
		
		/**
		 * Destroys the ad, detaches its view and invalidates the adapter; each field is nulled, so
		 * a second call does nothing.
		 */
		private void cleanup() {
			if (mNativeAd != null) {
				mNativeAd.destroy();
				mNativeAd = null;
			}
			if (mAdView != null) {
				DGAdUtils.removeView(mAdView);
				mAdView = null;
			}
			if (mAdAdapter != null) {
				mAdAdapter.invalidate();
				mAdAdapter = null;
			}
		}
		
		/**
		 * Width and height are truncated to ints. In OpenGL mode y counts up from the bottom, so a
		 * screen 1920 px tall with y = 500 gives topMargin 1420; API 17 and later use the real
		 * size including system bars.
		 */
		public void setRect(float x, float y, float w, float h, boolean opengl) {
			mAdParams = new RelativeLayout.LayoutParams((int)w, (int)h);
			mAdParams.leftMargin = (int)x;
			if (opengl) {
				Display display = DGAdUtils.getActivity().getWindowManager().getDefaultDisplay();
				Point size = new Point();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					display.getRealSize(size);
				} else {
					display.getSize(size);
				}

				mAdParams.topMargin = size.y - (int)y;
			}
			else {
				mAdParams.topMargin = (int)y;
			}
			// mAdParams is assigned first, so a container created by this call already uses the
			// new rectangle.
			getAdLayout().setLayoutParams(mAdParams);
			
			setNeedsLayout();
		}
		
		/**
		 * Each key is parsed in its own try block, so a bad value for one key is logged and the
		 * other keys still apply; invalid JSON logs the whole theme.
		 */
		public void setNativeTheme(String theme) {
			if (mAdView == null) {
				DGAdLog.e("mAdView is null!");
				return;
			}
			
			try {
				JSONObject json = new JSONObject(theme);
				DGAdLog.d("setNativeTheme:%s", theme);
				View adview = getNativeAdView();
				if (adview == null) {
					return;
				}
				
				// Background color.
				if (json.has("color_bg")) {
				    try {
				    	int color = json.getInt("color_bg");
				    	// The background goes on both the ad view, through DGAdNativeAd, and the
				    	// outer container.
				    	mNativeAd.setBackgroundColor(mAdView, DGAdUtils.colorFromHexRGB(color));
						getAdLayout().setBackgroundColor(DGAdUtils.colorFromHexRGB(color));
				    }
				    catch(JSONException e) {
				    	DGAdLog.e("setNativeTheme:color_bg:%s", e);
				    }
				}

				// Title color.
				if (json.has("color_title")) {
				    try {
				    	// 设置标题文字
				    	TextView titleText = adview.findViewById(R.id.native_title);
				    	if (titleText != null) {
					    	int color = json.getInt("color_title");
					    	titleText.setTextColor(DGAdUtils.colorFromHexRGB(color));
				    	}
				    	else {
				    		DGAdLog.e("native_title not found!");
				    	}
				    }
				    catch(JSONException e) {
				    	DGAdLog.e("setNativeTheme:color_title:%s", e);
				    }
				}

				// Content color.
				if (json.has("color_content")) {
				    try {
				    	// 设置内容文字
				    	TextView contentText = adview.findViewById(R.id.native_text);
				    	if (contentText != null) {
					    	int color = json.getInt("color_content");
					    	contentText.setTextColor(DGAdUtils.colorFromHexRGB(color));
				    	}
				    	else {
				    		DGAdLog.e("native_text not found!");
				    	}
				    }
				    catch(JSONException e) {
				    	DGAdLog.e("setNativeTheme:color_content:%s", e);
				    }
				}

				// Button background color.
				if (json.has("color_button_bg")) {
				    try {
				    	// 设置按钮背景颜色
				    	Button btn = adview.findViewById(R.id.native_cta);
				    	if (btn != null) {
					    	int color = json.getInt("color_button_bg");
							btn.setBackgroundColor(DGAdUtils.colorFromHexRGB(color));
				    	}
				    	else {
				    		DGAdLog.e("native_cta not found!");
				    	}
				    }
				    catch(JSONException e) {
				    	DGAdLog.e("setNativeTheme:color_button_bg:%s", e);
				    }
				}
				
				// Button title color.
				if (json.has("color_button_title")) {
				    try {
				    	// 设置按钮标题的颜色
						Button btn = adview.findViewById(R.id.native_cta);
				    	if (btn != null) {
					    	int color = json.getInt("color_button_title");
							btn.setTextColor(DGAdUtils.colorFromHexRGB(color));
				    	}
				    	else {
				    		DGAdLog.e("native_cta not found!");
				    	}
				    }
				    catch(JSONException e) {
				    	DGAdLog.e("setNativeTheme:color_button_title:%s", e);
				    }
				}

				// Button position.
				if (json.has("color_button_pos")) {
				    try {
				    	// 设置按钮位置
						Button btn = adview.findViewById(R.id.native_cta);
				    	if (btn != null) {
							btn.setGravity(Gravity.CENTER);
					    	// Position 0 aligns a wrapped button left, 1 stretches it to full
					    	// width, and any other value aligns a wrapped button right.
					    	int pos = json.getInt("color_button_pos");
							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)btn.getLayoutParams();
							if (pos == 0) {
								params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
								params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
							}
							else if (pos == 1) {
								params.width = ViewGroup.LayoutParams.MATCH_PARENT;
							}
							else {
								params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
								params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
							}
				    	}
				    	else {
				    		DGAdLog.e("native_cta not found!");
				    	}
				    }
				    catch(JSONException e) {
				    	DGAdLog.e("setNativeTheme:color_button_pos:%s", e);
				    }
				}
			} catch (JSONException e1) {
				DGAdLog.e("setNativeTheme:%s", theme);
			}
		}
		
		// Protected Part.
		
		protected RelativeLayout.LayoutParams getDefaultLayoutParams() {
			// Square centered area whose side is the shorter screen side minus SPACE_X; if 10 dips
			// is 30 px, a 1080x1920 screen gives 1050x1050.
			DisplayMetrics metrics = DGAdUtils.getContext().getResources().getDisplayMetrics();
	        int w = metrics.widthPixels;
	        int h = metrics.heightPixels;
			int size = Math.min(w, h) - DGAdDips.dipsToIntPixels(SPACE_X, DGAdUtils.getContext());
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			return params;
		}
		
		public RelativeLayout getAdLayout() {
			// Starts invisible and transparent so nothing shows until showNativeAd succeeds.
			if (mAdLayout == null) {
				mAdLayout = new RelativeLayout(DGAdUtils.getContext());
				mAdLayout.setVisibility(View.INVISIBLE);
				mAdLayout.setBackgroundColor(Color.TRANSPARENT);
				if (mManaged) {
					DGAdUtils.getAdParentLayout().addView(mAdLayout);
				}
				if (mAdParams == null) {
					mAdParams = getDefaultLayoutParams();
				}
				mAdLayout.setLayoutParams(mAdParams);
			}
			
			return mAdLayout;
		}
		
		protected RelativeLayout getNativeLayout() {
			// Fills the container at first; updateLayout later shrinks it below the close button
			// when closing is enabled.
			if (mNativeLayout == null) {
				mNativeLayout = new RelativeLayout(DGAdUtils.getContext());
				mNativeLayout.setBackgroundColor(Color.TRANSPARENT);
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				mNativeLayout.setLayoutParams(param);
				getAdLayout().addView(mNativeLayout);
			}
			
			return mNativeLayout;
		}
		
		/**
		 * The close button sits at the top right of a top-aligned strip; a click reports this ad
		 * to mListener through onCloseNative.
		 */
		protected RelativeLayout getCloseLayout() {
			if (mCloseLayout == null) {
				mCloseLayout = new RelativeLayout(DGAdUtils.getContext());
				mCloseLayout.setBackgroundColor(Color.TRANSPARENT);
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				mCloseLayout.setLayoutParams(param);
				
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				
				mCloseBt = new ImageButton(DGAdUtils.getContext());
				mCloseBt.setLayoutParams(params);
				mCloseBt.setBackgroundResource(R.drawable.ui_x);
				mCloseBt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mListener != null) {
							mListener.onCloseNative(NativeAd.this);
						}
					}
				});
				mCloseLayout.addView(mCloseBt);
				getAdLayout().addView(mCloseLayout);
			}
			
			return mCloseLayout;
		}
		
		/**
		 * Returns mAdView if it contains native_cta, else the first direct child that does, else
		 * mAdView itself, so theme lookups run on the part holding the ad fields.
		 */
		protected View getNativeAdView() {
			if (isNativeAdView(mAdView)) {
				DGAdLog.d("getNativeAdView success");
				return mAdView;
			}
			else if (mAdView instanceof ViewGroup) {
				ViewGroup group = ((ViewGroup)mAdView);
				for (int i = 0; i < group.getChildCount(); i++) {
					View view = group.getChildAt(i);
					if (isNativeAdView(view)) {
						DGAdLog.d("getNativeAdView success");
						return view;
					}
				}
			}
			return mAdView;
		}
		
		protected boolean isNativeAdView(View view) {
			// findViewById searches the view itself and all its descendants.
			return (null != view.findViewById(R.id.native_cta));
		}
		
		protected void setNeedsLayout() {
			if (!mNeedsLayout) {
				mNeedsLayout = true;
				DGAdUtils.runOnUIThread(new Runnable() {
					public void run() {
						// The flag is cleared before updateLayout, so updateLayout can schedule a
						// retry.
						mNeedsLayout = false;
						updateLayout();
					}
				});
			}
		}
		
		/**
		 * With close enabled, the inner layout moves down by the close drawable's height and
		 * shrinks by it: a 600x400 rectangle with a 48 px drawable gives 600x352 at top 48.
		 */
		protected void updateLayout() {
			if (mAdView != null) {
				if (mEnableClose) {
					getCloseLayout().setVisibility(View.VISIBLE);
					int xheight = mCloseBt.getBackground().getBounds().height();
					if (xheight > 0) {
						int width = mAdParams.width;
						int height = mAdParams.height;
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height - xheight);
						params.leftMargin = 0;
						params.topMargin = xheight;
						getNativeLayout().setLayoutParams(params);
					}
					else {
						DGAdLog.d("mCloseBt height == 0, setNeedsLayout.");
						// A zero drawable height means its bounds are not set yet, so the layout
						// retries on a later UI pass.
						setNeedsLayout();
					}
				}
				else {
					// With close disabled, the close strip, if created, is hidden and the inner
					// layout fills the container again.
					if (mCloseLayout != null) {
						mCloseLayout.setVisibility(View.GONE);
					}
					RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					getNativeLayout().setLayoutParams(param);
				}
			}
		}
	}
}
