// Stand-in for the tinypiece ad facade. Native ads go through the project's mediation library
// (DGAdNativeHelper); banners, interstitials, reward videos and Tapjoy stand in for ad networks
// that have no inventory until a test's own call gives some.
package com.tinypiece.android.common.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chartboost.sdk.ChartboostDelegate;
import com.ixnotia.admediation.DGAdNativeHelper;
import com.ixnotia.admediation.DGAdNativeHelperListener;
import com.ixnotia.admediation.common.DGAdUtils;

public class ADSupport implements DGAdNativeHelperListener {

    private static final String TAG = "ADSupport";

    private static ADSupport sInstance = null;

    private final Activity mActivity;
    private Handler mGameHandler;
    private RelativeLayout mBannerContentLayout;
    private FrameLayout mSpreadBanner;
    private ADSupportListener mListener;

    /** Native ad slots: 0 in-game, 1 exit dialog, 2 pause screen. */
    private final DGAdNativeHelper.NativeAd[] mNativeAds = new DGAdNativeHelper.NativeAd[3];
    private final boolean[] mNativePaused = new boolean[3];

    private TextView mBanner;
    private String mBannerToken;
    private boolean mHasInterstitial;
    private boolean mHasRewardedInterstitial;
    private String mVideoOutcome;
    private String mVideoToken;
    private int mTapjoyPoints;

    private ADSupport(Activity activity) {
        mActivity = activity;
    }

    /** One instance, made from the first context (the game activity). */
    public static synchronized ADSupport getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ADSupport((Activity) context);
        }
        return sInstance;
    }

    public void setGameHandle(Handler handler) {
        mGameHandler = handler;
    }

    public void setBannerContentLayout(RelativeLayout layout) {
        mBannerContentLayout = layout;
    }

    /** Native ads go into the layouts NativeAdApi hands them to; this one is not needed. */
    public void setGameNativeContentLayout(RelativeLayout layout) {
    }

    /** The Chartboost stand-in never answers, so the delegate has nothing to hear. */
    public void setChartBoostDelegate(ChartboostDelegate delegate) {
    }

    public void setSpreadBanner(FrameLayout spreadBanner, RelativeLayout layout) {
        mSpreadBanner = spreadBanner;
    }

    public void setADSupportListener(ADSupportListener listener) {
        mListener = listener;
    }

    /** Hands the mediation library the activity and a full-screen layer over the game. */
    public void init() {
        RelativeLayout adParent = new RelativeLayout(mActivity);
        mActivity.addContentView(adParent, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        DGAdUtils.init(mActivity, adParent);
        DGAdNativeHelper.getInstance().setListener(this);
        DGAdNativeHelper.setNativeAdPlacementExit("native_exit");
        DGAdNativeHelper.setNativeAdPlacementX("native_pause");
    }

    // Test hooks: each gives the stand-in networks inventory.

    public void giveBanner(String token) {
        mBannerToken = token;
    }

    public void giveInterstitial(boolean rewarded) {
        if (rewarded) {
            mHasRewardedInterstitial = true;
        } else {
            mHasInterstitial = true;
        }
    }

    /** outcome: "complete", "close" or "fail". */
    public void giveRewardVideo(String outcome) {
        mVideoOutcome = outcome;
    }

    public void giveTapjoyCurrency(int points) {
        mTapjoyPoints = points;
    }

    private void post(Runnable r) {
        mGameHandler.post(r);
    }

    // Banner.

    public float showBanner(float duration, final boolean isHBanner, boolean isNormalBanner, int forceBanner,
            final String mobcoreToken, String supersonicToken) {
        Log.d(TAG, "showBanner " + duration);
        if (mBannerToken == null) {
            post(new Runnable() {
                public void run() {
                    mListener.onBannerFailToLoad(mobcoreToken, isHBanner);
                    mListener.checkSpreadBannerShow(mSpreadBanner);
                }
            });
            return 0;
        }
        final String token = mBannerToken;
        if (mBanner == null) {
            mBanner = new TextView(mActivity);
            mBanner.setText("AD");
            mBanner.setGravity(Gravity.CENTER);
            mBanner.setBackgroundColor(Color.rgb(0xFF, 0xC1, 0x07));
            mBanner.setTextColor(Color.BLACK);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * mActivity.getResources().getDisplayMetrics().density));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mBannerContentLayout.addView(mBanner, params);
        }
        mBanner.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mListener.onBannerDidClick(token, isHBanner);
            }
        });
        mBanner.setVisibility(View.VISIBLE);
        post(new Runnable() {
            public void run() {
                mListener.onBannerDidLoad(token, isHBanner);
                mListener.onBannerDidShow(token, isHBanner);
            }
        });
        return mBanner.getLayoutParams().height;
    }

    public void pauseADBanner() {
        Log.d(TAG, "pauseADBanner");
        if (mBanner != null) {
            mBanner.setVisibility(View.GONE);
        }
    }

    public void resumeADBanner() {
        Log.d(TAG, "resumeADBanner");
        if (mBanner != null) {
            mBanner.setVisibility(View.VISIBLE);
        }
    }

    // Interstitials, reward video and Tapjoy: shown, then dismissed or completed.

    public boolean isGameInterstitialAdReady() {
        return mHasInterstitial;
    }

    public boolean showGameInterstitialAd(String token) {
        if (!mHasInterstitial) {
            return false;
        }
        mHasInterstitial = false;
        showInterstitial(token);
        return true;
    }

    public boolean isGameRewardedInterstitialAdReady() {
        return mHasRewardedInterstitial;
    }

    public boolean showRewardedGameInterstitialAd() {
        if (!mHasRewardedInterstitial) {
            return false;
        }
        mHasRewardedInterstitial = false;
        showInterstitial(null);
        return true;
    }

    private void showInterstitial(final String token) {
        post(new Runnable() {
            public void run() {
                mListener.onInterstitialDidShow(token);
                mListener.onInterstitialDidDismiss(token);
            }
        });
    }

    public void setRewardedVideoToken(String token) {
        mVideoToken = token;
    }

    public boolean isRewardVideoReady() {
        return mVideoOutcome != null;
    }

    public void showRewardVideo() {
        final String outcome = mVideoOutcome;
        final String token = mVideoToken;
        mVideoOutcome = null;
        if (outcome == null) {
            return;
        }
        post(new Runnable() {
            public void run() {
                if (outcome.equals("fail")) {
                    mListener.onVideoDidFailToPlay(token);
                    return;
                }
                mListener.onVideoDidShow(token);
                if (outcome.equals("complete")) {
                    mListener.onVideoDidComplete(token);
                } else {
                    mListener.onVideoDidClose(token);
                }
            }
        });
    }

    public boolean hasTapjoyRewards() {
        return mTapjoyPoints > 0;
    }

    public void showTapjoyRewards() {
        final int points = mTapjoyPoints;
        mTapjoyPoints = 0;
        if (points > 0) {
            post(new Runnable() {
                public void run() {
                    mListener.tapjoyContentIsReady();
                    mListener.addTapjoyCurrency(points);
                }
            });
        }
    }

    // Native ads by slot.

    private DGAdNativeHelper.NativeAd nativeAd(int slot) {
        if (mNativeAds[slot] == null) {
            mNativeAds[slot] = new DGAdNativeHelper.NativeAd(false);
            mNativeAds[slot].setPlacement("native_" + slot);
        }
        return mNativeAds[slot];
    }

    public boolean hasNativeAd(int slot) {
        return nativeAd(slot).hasNativeAd();
    }

    public void setNativeAdRect(float x, float y, float w, float h, int slot) {
        nativeAd(slot).setRect(x, y, w, h, false);
    }

    public void showNativeAd(String token, String theme, int slot) {
        mNativePaused[slot] = false;
        nativeAd(slot).showNativeAd(false, theme, token);
    }

    /** The slot's layout while it shows an ad, else null. */
    public RelativeLayout getNativeAdLayout(int slot) {
        return nativeAd(slot).isVisible() ? nativeAd(slot).getAdLayout() : null;
    }

    public void hideNativeAd(boolean removeCache, int slot) {
        mNativePaused[slot] = false;
        nativeAd(slot).hideNativeAd(removeCache);
    }

    public void pauseNativeAd(int slot) {
        if (nativeAd(slot).isVisible()) {
            mNativePaused[slot] = true;
            nativeAd(slot).getAdLayout().setVisibility(View.INVISIBLE);
        }
    }

    public void resumeNativeAd(int slot) {
        if (mNativePaused[slot]) {
            mNativePaused[slot] = false;
            nativeAd(slot).getAdLayout().setVisibility(View.VISIBLE);
        }
    }

    public void pauseExitDialog() {
        pauseNativeAd(1);
    }

    public void resumeExitDialog() {
        resumeNativeAd(1);
    }

    // The mediation library's own exit dialog and pause (X) ad.

    public boolean hasInnerNativeExitDialog() {
        return DGAdNativeHelper.hasNativeAdExit();
    }

    public void showInnerNativeExitDialog(String theme, String token) {
        DGAdNativeHelper.showExitNativeDlg(theme, token);
    }

    public boolean hasInnerNativePauseDialog() {
        return DGAdNativeHelper.hasNativeAdX();
    }

    public void showInnerNativePauseDialog(String token) {
        DGAdNativeHelper.showNativeAdX(null, token);
        mListener.onPauseDialogDidShow();
    }

    @Override
    public void onCloseExit(boolean cancel) {
        if (cancel) {
            mListener.onExitDialogDidCancel();
        } else {
            mActivity.finish();
        }
    }

    @Override
    public void onCloseNative(DGAdNativeHelper.NativeAd nativeAd) {
        if (nativeAd == DGAdNativeHelper.getNativeAdX()) {
            mListener.onPauseDialogDidClose();
        }
    }

    // Activity lifecycle: the stand-in networks keep no state across it.

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
    }

    public void onBackPressed() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void setSuspend(boolean suspend) {
    }
}
