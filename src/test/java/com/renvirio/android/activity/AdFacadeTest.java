/*
 * These tests drive MainGameActivity's ad calls (banner, native, interstitial, reward video and
 * Tapjoy) and its immersive mode, each on a freshly launched game. A test first feeds ads through
 * the give hooks of ADSupport or NativeAdNetwork and then calls the activity. It then runs idle()
 * so that work posted to the main looper runs. Finally it checks the log lines under tags such as
 * "ADSupport" and "MeltenoSta", the view tree, and the lines the shadowed native side recorded in
 * game. Each "MeltenoSta" sublist starts at index 1 to skip the "start ..." line that ServicesTest
 * shows is logged at launch.
 */
package com.renvirio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.funkidsgame.android.footsurgery.R;
import com.ixnotia.admediation.DGAdNativeHelper;
import com.mediation.network.NativeAdNetwork;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AdFacadeTest extends GameHarness {

    @Before
    public void start() {
        launch();
    }

    /**
     * Counts exact matches, for lines that may be logged more than once.
     */
    private static int count(List<String> lines, String line) {
        return Collections.frequency(lines, line);
    }

    @Test
    public void bannerShowsWithTheGameBannerTimeAndPausesAndResumes() {
        // The expected count of "showBanner 30.0" is 2: one line from launch, which LaunchTest
        // checks, and one from this showAD call. The 30.0 is the banner time that ShadowAppConfig
        // returns.
        ads().giveBanner("banner-1");
        activity.showAD(false, true, 0);
        idle();
        assertEquals(2, count(logs("ADSupport"), "showBanner 30.0"));
        // The shown banner is expected as the first child of adContentLayout.
        View banner = ((RelativeLayout) activity.findViewById(R.id.adContentLayout)).getChildAt(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        activity.pauseADBanner();
        assertEquals(View.GONE, banner.getVisibility());
        activity.resumeADBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        // Entries 1 to 4 are, in order: the load report with the banner's id, the show, the hide
        // caused by pauseADBanner, and the click.
        assertEquals(Arrays.asList("onBannerLoaded banner-1 true", "onShowBanner banner-1", "onHideBanner true", "onAdClick banner-1"),
                logs("MeltenoSta").subList(1, 5));
    }

    @Test
    public void bannerTokensOfTwoCharactersOrFewerAreNotReported() {
        // "ab" must produce no line. "abc" must be reported as a failure because no banner has
        // been given yet. The null-token call must report the given banner under its own id "cd".
        activity.showBanner(10, true, true, 0, "ab", null);
        activity.showBanner(10, true, true, 0, "abc", null);
        ads().giveBanner("cd");
        activity.showBanner(10, true, true, 0, null, null);
        idle();
        ((RelativeLayout) activity.findViewById(R.id.adContentLayout)).getChildAt(0).performClick();
        assertEquals(Arrays.asList("onBannerFailToLoad abc true", "onBannerLoaded cd true"),
                logs("MeltenoSta").subList(1, logs("MeltenoSta").size()));
    }

    @Test
    public void inGameNativeAdShowsAtItsRectOnceAndHides() {
        // The native ad is not available until NativeAdNetwork holds an entry for "native_0".
        assertFalse(activity.hasNativeAd());
        NativeAdNetwork.give("native_0", "Game", "Text", "Get");
        assertTrue(activity.hasNativeAd());
        // This is set before the show so that the show pauses the banner and the stickee, which is
        // checked further down.
        activity.setWillPausingAllAdsOnNativeShow();
        activity.showNativeAD(DGAdNativeHelper.nativeTheme, 20, 40, 300, 250, "tok");
        idle();
        RelativeLayout content = (RelativeLayout) activity.findViewById(R.id.nativeContentLayout);
        View ad = content.getChildAt(0);
        RelativeLayout.LayoutParams rect = (RelativeLayout.LayoutParams) ad.getLayoutParams();
        // The arguments x=20, y=40, w=300, h=250 must come back as leftMargin, topMargin, width
        // and height of the ad view's RelativeLayout params.
        assertEquals(Arrays.asList(20, 40, 300, 250), Arrays.asList(rect.leftMargin, rect.topMargin, rect.width, rect.height));
        assertEquals("Game", ((TextView) ad.findViewById(R.id.native_title)).getText().toString());
        ad.findViewById(R.id.native_cta).performClick();
        assertEquals(Arrays.asList("onAdShow tok", "onAdClick tok"), logs("MeltenoSta").subList(1, 3));

        // A second ad with another title is given. The repeated show must keep the first view: one
        // child, the same instance, and still titled "Game".
        NativeAdNetwork.give("native_0", "Other", "Text", "Get");
        activity.showNativeAD(DGAdNativeHelper.nativeTheme, 20, 40, 300, 250, "tok");
        idle();
        assertEquals(1, content.getChildCount());
        assertSame(ad, content.getChildAt(0));
        assertEquals("Game", ((TextView) ad.findViewById(R.id.native_title)).getText().toString());
        // These are exact counts after both shows: two pauseADBanner lines but one pauseStickee.
        assertEquals(2, count(logs("ADSupport"), "pauseADBanner"));
        assertEquals(1, count(logs("MeltenoGameShow"), "pauseStickee"));

        // Hiding must empty the content layout and undo both pauses.
        activity.hideNativeAD();
        idle();
        assertEquals(0, content.getChildCount());
        assertTrue(logs("ADSupport").contains("resumeADBanner"));
        assertTrue(logs("MeltenoGameShow").contains("resumeStickee"));
    }

    @Test
    public void interstitialDismissalHandsAPendingRewardOnce() {
        // With nothing given, the game interstitial is not ready and showing it returns false.
        assertFalse(activity.isGameInterstitialAdReady());
        assertFalse(activity.showGameInterstitialAd("inter-1"));
        ads().giveInterstitial(false, true);
        ads().giveInterstitial(true, false);
        assertTrue(activity.isGameInterstitialAdReady());
        assertTrue(activity.isGameRewardedInterstitialAdReady());
        // With this flag set, the interstitial's dismissal is expected to hand the game
        // "videoDismiss 2".
        activity.setWillShowRewardInterstitial(true);
        assertTrue(activity.showGameInterstitialAd("inter-1"));
        assertTrue(activity.showGameRewardedInterstitialAd());
        idle();
        // The rewarded interstitial is shown without a token, so it logs "onAdShow null".
        assertEquals(Arrays.asList("onAdShow inter-1", "onAdClick inter-1", "onAdShow null"), logs("MeltenoSta").subList(1, 4));
        // Two interstitials were shown, but the game receives exactly one "videoDismiss 2".
        assertEquals(Arrays.asList("videoDismiss 2"), game);
        // The shown interstitial is used up.
        assertFalse(activity.isGameInterstitialAdReady());
    }

    @Test
    public void rewardVideoCompletedClosedAndFailedReachTheGame() {
        // The one token is set once and reported for every video shown.
        activity.setRewardVideoToken("video-1");
        assertFalse(activity.isRewardVideoReady());
        // Each outcome is given, checked ready and shown in turn, and the looper is drained before
        // the next one.
        for (String outcome : new String[] { "complete", "close", "fail" }) {
            ads().giveRewardVideo(outcome);
            assertTrue(activity.isRewardVideoReady());
            activity.showRewardVideo();
            idle();
        }
        // This reads as three lines for "complete" (hide, videoDismiss 1, hide), three for "close"
        // (hide, videoDismiss 0, hide) and one hide for "fail".
        assertEquals(Arrays.asList("hideLoadingIndicator", "videoDismiss 1", "hideLoadingIndicator",
                "hideLoadingIndicator", "videoDismiss 0", "hideLoadingIndicator", "hideLoadingIndicator"), game);
        // The failed video logs no show, so the count is two, not three.
        assertEquals(2, count(logs("MeltenoSta"), "onAdShow video-1"));
    }

    @Test
    public void tapjoyCurrencyReachesTheGame() {
        assertFalse(activity.hasTapjoyRewards());
        // ShadowDDJni.nativeAddTapjoyCurrency records the 25 points as "tapjoy 25". The rewards
        // must be gone once they are shown.
        ads().giveTapjoyCurrency(25);
        assertTrue(activity.hasTapjoyRewards());
        activity.showTapjoyRewards();
        idle();
        assertEquals(Arrays.asList("tapjoy 25"), game);
        assertFalse(activity.hasTapjoyRewards());
    }

    @Test
    public void resumeAndRegainedFocusHideTheSystemUi() {
        // The immersive flags are read from glContentLayout after launch and taken as the
        // reference value.
        View main = activity.findViewById(R.id.glContentLayout);
        int immersive = main.getSystemUiVisibility();
        assertTrue((immersive & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
        main.setSystemUiVisibility(0);
        // Pause followed by resume must restore exactly the launch-time flags after they were
        // cleared.
        controller.pause().resume();
        assertEquals(immersive, main.getSystemUiVisibility());
        main.setSystemUiVisibility(0);
        // Losing focus must leave the cleared flags untouched. Only regaining focus restores them.
        activity.onWindowFocusChanged(false);
        assertEquals(0, main.getSystemUiVisibility());
        activity.onWindowFocusChanged(true);
        assertEquals(immersive, main.getSystemUiVisibility());
    }
}
