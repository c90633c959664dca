/*
 * Process-wide singleton that interrupts the game with a pause-style native ad, and also offers an
 * exit dialog and an inline ad slot. init stores an Activity context and content layout, starts a
 * one-second idle timer and registers a screen-off receiver. The host activity must forward
 * onPause, onResume, onStop and onActivityResult so the isActive, isScreenOff and isNativeAdShow
 * flags track whether the app left the foreground. The pause ad comes from ADSupport's inner
 * dialog or from NativeAdActivity, and isNativeAdShow blocks a second one while the first is open.
 * ADSupport slot 0 is the inline ad, slot 1 the exit dialog and slot 2 the pause activity.
 */
package com.melteno.nativeadscreen;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.tinypiece.android.common.support.ADSupport;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NativeAdApi {

	/**
	 * Serves both as the request code for starting NativeAdActivity and as that activity's result
	 * code.
	 */
	public static final int NativeAd_Result = 1234;
	
	private static NativeAdApi INSTANCE = null;

	public Context mContext;
	public Handler mHandler = null;
	RelativeLayout mNativeContentlayout = null;
	String mExitToken = null;
	String mPauseToken = null;
	
	private float interval = 0.f;
	/**
	 * False means the app left the foreground or the screen went off, so the next onResume must
	 * decide whether to show the pause ad.
	 */
	private Boolean isActive = true;
	private Boolean isScreenOff = false;
	private Boolean isNativeAdShow = false;

	/**
	 * touchTime is the last interaction the idle timer measures from. prevTime is when onStop saw
	 * the app leave the foreground.
	 */
	private long touchTime = System.currentTimeMillis();
	private long prevTime = System.currentTimeMillis();

	/**
	 * cancleNativeAdTask sets this to null and checkShowNativeAd builds a new one, because a
	 * cancelled Timer cannot schedule again.
	 */
	Timer mNativeAdTimer = new Timer();
    TimerTask mNativeAdTask = null;

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Screen-off makes onResume show the pause ad however briefly the screen was off.
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				isActive = false;
				isScreenOff = true;
			}
		}
	};
	
	private NativeAdExitDialog dialog = null;
	
	/**
	 * Creation is synchronized so concurrent first calls get the same instance.
	 */
	public static synchronized NativeAdApi getInstance() {
		if (INSTANCE == null)
			INSTANCE = new NativeAdApi();
		return INSTANCE;
	}

	/**
	 * Must run before the other methods, which all use mContext. The context must be an Activity,
	 * because the timer task, showNativeAd and the exit dialog cast it.
	 */
	public void init(Context context, float intervalTime, RelativeLayout contentLayout) {
		mContext = context;
		mNativeContentlayout = contentLayout;
		// Clearing the dialog makes the next fallback exit request build a new one for this
		// context and the current exit token.
		dialog = null;

		interval = intervalTime;
		
		checkShowNativeAd();

		IntentFilter mFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		context.registerReceiver(mReceiver, mFilter);
	}

	/**
	 * Unregistering a receiver that is not registered throws IllegalArgumentException, so call
	 * this once per init.
	 */
	public void destroy() {
		if (mContext != null && mReceiver != null) {
				mContext.unregisterReceiver(mReceiver);
		}
	}
	public void resetTouchTime() {
		this.touchTime = System.currentTimeMillis();
	}
	protected void checkShowNativeAd() {
		// An interval of 0 turns off both scheduling and cancelling of the idle timer.
		if (interval != 0) {
            if(mNativeAdTimer == null) {
                mNativeAdTimer = new Timer();
            }

            mNativeAdTask = new TimerTask() {
                @Override
                public void run() {
                    ((Activity)mContext).runOnUiThread(new Runnable() {
                        public void run() {
                        	long nTime = System.currentTimeMillis();
          	
        					// For example, with interval 30, a tick 30,000 ms or more after the
        					// last touch shows the ad and restarts the count from that tick.
        					if (nTime - touchTime >= (interval * 1000.f) && !isNativeAdShow) {
        						touchTime = nTime;
        				    	isNativeAdShow = true;
        				    	showNativeAd();
        					}
                        }
                    });
                }
            };

            // The first check comes after one second and then every second, so the ad appears up
            // to about a second after the interval passes.
            mNativeAdTimer.schedule(mNativeAdTask, 1000, 1000);
		}
	}

	protected void cancleNativeAdTask() {
		if (interval != 0) {
			if (mNativeAdTimer != null) {
				mNativeAdTimer.cancel();
				mNativeAdTimer = null;
			}
			if (mNativeAdTask != null) {
				mNativeAdTask.cancel();
				mNativeAdTask = null;
			}
		}
	}
	public void showNativeAd() {
		// On the inner-dialog path the flags clear at once, so the idle timer can fire again after
		// another interval. On the activity path they clear only in onActivityResult.
		if (ADSupport.getInstance(mContext).hasInnerNativePauseDialog()) {
			ADSupport.getInstance(mContext).showInnerNativePauseDialog(mPauseToken);
			isActive = true;
			isNativeAdShow = false;
		}
		else {
			Intent intent = new Intent(mContext, NativeAdActivity.class);
			intent.putExtra("token", mPauseToken != null ? mPauseToken : "");
			((Activity)mContext).startActivityForResult(intent, NativeAd_Result);
		}
	}
	public void onPause() {	
		cancleNativeAdTask();
	}

	public void onResume() {
		// Suppose onStop ran at time t. An onResume at t+45 s only marks the app active again,
		// while one at t+75 s shows the pause ad. In every case touchTime restarts from now.
		if(!isActive) {
			long nTime = System.currentTimeMillis();
			touchTime = nTime;
			if(isScreenOff) {
				isScreenOff = false;
			
				if(!isNativeAdShow) {
					isNativeAdShow = true;
					showNativeAd();
				}	

			}
			else {
				if(nTime - prevTime >= 60000) {
					if(!isNativeAdShow) {
						isNativeAdShow = true;
						showNativeAd();
					}
				}
				else {
					isActive = true;
				}
			}
		}
		
		// Restarts the timer that onPause cancelled.
		checkShowNativeAd();
	}

	
	public void onStop() {
		// The foreground check keeps onStop calls caused by the app's own screens, such as
		// NativeAdActivity, from counting as leaving the app.
		if (isActive && !isAppOnForeground()) {
			isActive = false;
			prevTime = System.currentTimeMillis();
		}
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the request code is matched, so every way NativeAdActivity closes clears the flags.
		if (requestCode == NativeAd_Result) {
			isActive = true;
			isNativeAdShow = false;
		}
	}
	
	public boolean isAppOnForeground() {
		boolean result = false;
		
		ActivityManager activityManager = (ActivityManager) mContext.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = mContext.getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		// A null process list counts as not in the foreground.
		if (appProcesses == null) {
			return result;
		}
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				result = true;
				break;
			}
		}
		return result;
	}

	public void showExitDialog() {
		// Uses ADSupport's inner exit dialog with the current token when one exists, and otherwise
		// falls back to NativeAdExitDialog.
		if(ADSupport.getInstance(mContext).hasInnerNativeExitDialog()) {
			String theme = "{\"color_bg\":"+16777215+","+
					"\"color_title\":"+0+","+
					"\"color_content\":"+0+","+
					"\"color_button_bg\":"+0xA5E04C+","+
					"\"color_button_title\":"+0+","+
					"\"color_button_pos\":"+1+
					"}";
			
			ADSupport.getInstance(mContext).showInnerNativeExitDialog(theme, mExitToken);
		}
		else {
			// The dialog is built once per init and reused, so it keeps the exit token from the first
			// call after init. Later setExitToken calls do not reach it.
			final String token = mExitToken;
			if(mHandler == null) {
				// Posting to the context's main looper creates and shows the dialog on the UI
				// thread whichever thread called this.
				mHandler = new Handler(mContext.getMainLooper());
			}
			Runnable r = new Runnable() {
				public void run() {
					if (dialog == null) {
						dialog = new NativeAdExitDialog(mContext, token);
			
						dialog.setOkOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								((Activity)mContext).finish();
							}
						});
			
						dialog.setCancelOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
					}

					dialog.show();
				}
			};
			mHandler.post(r);
		}	
	}
	/**
	 * The methods from here on act on slot 0, the inline ad placed in the layout given to init.
	 */
	public void setNativeAdRect(float x, float y, float w, float h) {
		ADSupport.getInstance(mContext).setNativeAdRect(x, y, w, h,0);
	}
	public boolean hasNativeAd() {
		return ADSupport.getInstance(mContext).hasNativeAd(0);
	}
	public void showNativeAd(String token, String theme) {
		// Only an empty layout is filled, so repeated calls keep the current ad until hideNativeAd
		// clears it.
		if(mNativeContentlayout.getChildCount() == 0) {
			ADSupport.getInstance(mContext).showNativeAd(token, theme, 0);
			
			RelativeLayout adLayout = ADSupport.getInstance(mContext).getNativeAdLayout(0);
			
			if(adLayout != null)
			{
				mNativeContentlayout.removeAllViews();
				mNativeContentlayout.addView(adLayout);
			}
		}
	}
	
	public void hideNativeAd(boolean removecache) {
		ADSupport.getInstance(mContext).hideNativeAd(removecache, 0);
		mNativeContentlayout.removeAllViews();
	}
	public void setExitToken(String token) {
		mExitToken = token;
	}
	public void setPauseToken(String token) {
		mPauseToken = token;
	}
	public void pauseNative() {
		ADSupport.getInstance(mContext).pauseNativeAd(0);
	}
	public void resumeNative() {
		ADSupport.getInstance(mContext).resumeNativeAd(0);
	}
}
