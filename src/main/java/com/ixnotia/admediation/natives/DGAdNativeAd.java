package com.ixnotia.admediation.natives;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnotia.admediation.base.R;
import com.ixnotia.admediation.common.DGAdLog;
import com.mediation.network.NativeAdNetwork;

/**
 * One native ad from the network and the view that shows it.
 */
public class DGAdNativeAd {
	private NativeAdNetwork.Ad mAd;
	private String mToken;

	public DGAdNativeAd(NativeAdNetwork.Ad ad) {
		mAd = ad;
	}

	/** The token reported with clicks. */
	public void setToken(String token) {
		mToken = token;
	}

	/** Inflates the ad view, using parent only for its layout params. */
	public View createAdView(Context context, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.dgad_native_ad, parent, false);
	}

	/** Registers the call-to-action for clicks. */
	public void prepare(View view) {
		view.findViewById(R.id.native_cta).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DGAdLog.d("click %s", mToken);
			}
		});
	}

	/** Fills the view's texts from the ad. */
	public void renderAdView(View view) {
		if (mAd != null) {
			((TextView)view.findViewById(R.id.native_title)).setText(mAd.title);
			((TextView)view.findViewById(R.id.native_text)).setText(mAd.text);
			((TextView)view.findViewById(R.id.native_cta)).setText(mAd.callToAction);
		}
	}

	public void setBackgroundColor(View view, int color) {
		view.setBackgroundColor(color);
	}

	/** Drops the ad. */
	public void destroy() {
		mAd = null;
	}
}
