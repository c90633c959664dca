// Stand-in for the tinypiece ad facade. Native ads go through the project's mediation library
// (DGAdNativeHelper); banners, interstitials, reward videos and Tapjoy stand in for ad networks
// that have no inventory until a test's own call gives some; an interstitial cached by Chartboost is
// shown when the own network has none.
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

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.ixnotia.admediation.DGAdNativeHelper;
import com.ixnotia.admediation.DGAdNativeHelperListener;
import com.ixnotia.admediation.common.DGAdUtils;

/**
 * No ad network is contacted, so the give calls are the only source of inventory, and the ready
 * checks read it. The next show uses up a given interstitial, video or Tapjoy balance, but a given
 * banner token serves every later showBanner. Banner, interstitial, video and Tapjoy show results
 * reach the listener as callbacks posted to the game handler. So setGameHandle and
 * setADSupportListener must be called before any show call.
 */
public class ADSupport implements DGAdNativeHelperListener {

    private static final String TAG = "ADSupport";
    /** The Chartboost location the game caches. */
    private static final String CHARTBOOST_LOCATION = "Game Screen";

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
    private boolean mBannerIsH;
    /** A given interstitial: null for none, else whether the user clicks it. */
    private Boolean mInterstitialClick;
    private Boolean mRewardedInterstitialClick;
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

    public void setChartBoostDelegate(ChartboostDelegate delegate) {
        Chartboost.setDelegate(delegate);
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

    public void giveInterstitial(boolean rewarded, boolean clicked) {
        if (rewarded) {
            mRewardedInterstitialClick = clicked;
        } else {
            mInterstitialClick = clicked;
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
        mBannerIsH = isHBanner;
        post(new Runnable() {
            public void run() {
                mListener.onBannerDidLoad(token, isHBanner);
                mListener.onBannerDidShow(token, isHBanner);
            }
        });
        // Height in pixels of the fixed 50 dp view, for example 100 at density 2.0; a call with no
        // banner token returns 0 instead.
        return mBanner.getLayoutParams().height;
    }

    public void pauseADBanner() {
        Log.d(TAG, "pauseADBanner");
        if (mBanner != null && mBanner.getVisibility() == View.VISIBLE) {
            mBanner.setVisibility(View.GONE);
            mListener.onBannerDidHide(mBannerIsH);
        }
    }

    public void resumeADBanner() {
        Log.d(TAG, "resumeADBanner");
        if (mBanner != null) {
            mBanner.setVisibility(View.VISIBLE);
        }
    }

    // Interstitials, reward video and Tapjoy: shown, then clicked, dismissed or completed.

    public boolean isGameInterstitialAdReady() {
        return mInterstitialClick != null || Chartboost.hasInterstitial(CHARTBOOST_LOCATION);
    }

    public boolean showGameInterstitialAd(String token) {
        if (mInterstitialClick != null) {
            showInterstitial(token, mInterstitialClick);
            mInterstitialClick = null;
            return true;
        }
        if (Chartboost.hasInterstitial(CHARTBOOST_LOCATION)) {
            Chartboost.showInterstitial(CHARTBOOST_LOCATION);
            return true;
        }
        return false;
    }

    public boolean isGameRewardedInterstitialAdReady() {
        return mRewardedInterstitialClick != null;
    }

    public boolean showRewardedGameInterstitialAd() {
        if (mRewardedInterstitialClick == null) {
            return false;
        }
        showInterstitial(null, mRewardedInterstitialClick);
        mRewardedInterstitialClick = null;
        return true;
    }

    /**
     * Nothing is displayed: show, the optional click and dismiss all arrive in one posted run,
     * whereas a real interstitial is dismissed only when the user closes it.
     */
    private void showInterstitial(final String token, final boolean clicked) {
        post(new Runnable() {
            public void run() {
                mListener.onInterstitialDidShow(token);
                if (clicked) {
                    mListener.onInterstitialDidClick(token);
                }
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
        // Nothing plays: "fail" reports only the failure, "complete" reports show then complete,
        // and any other outcome reports show then close; the token is the one set before this
        // call.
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
        // Cleared before posting, so a second call adds nothing; zero or negative points post no
        // callbacks.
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

    /** A shown ad is reported, and a tap on it or on its button is reported as a click. */
    public void showNativeAd(final String token, String theme, int slot) {
        mNativePaused[slot] = false;
        DGAdNativeHelper.NativeAd ad = nativeAd(slot);
        ad.showNativeAd(false, theme, token);
        if (ad.isVisible()) {
            View.OnClickListener click = new View.OnClickListener() {
                public void onClick(View v) {
                    mListener.onNativeDidClick(token);
                }
            };
            RelativeLayout layout = ad.getAdLayout();
            layout.setOnClickListener(click);
            layout.findViewById(com.ixnotia.admediation.base.R.id.native_cta).setOnClickListener(click);
            mListener.onNativeDidShow(token);
        }
    }

    /** The slot's layout while it shows an ad, else null. */
    public RelativeLayout getNativeAdLayout(int slot) {
        return nativeAd(slot).isVisible() ? nativeAd(slot).getAdLayout() : null;
    }

    /** Slot 1 is hidden only when the exit dialog is dismissed, which is its Cancel (OK finishes the game). */
    public void hideNativeAd(boolean removeCache, int slot) {
        mNativePaused[slot] = false;
        nativeAd(slot).hideNativeAd(removeCache);
        if (slot == 1) {
            mListener.onExitDialogDidCancel();
        }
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
