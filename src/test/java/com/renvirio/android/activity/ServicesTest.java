/*
 * These tests check that analytics, promotion and ad-network services start with the game, and
 * that alerts, Chartboost ads and Melteno ads come back through the activity. idleFor moves the
 * main looper's clock so that delayed posts run. The alert tests depend on the timings seen here:
 * prepared at 1000 ms, dialog by 1500 ms. The Chartboost test relies on the stub answering only
 * when a cache request and a given ad meet for the same location.
 */
package com.renvirio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.chartboost.sdk.Chartboost;
import com.degoo.diguogameshow.FGAppAlertItem;
import com.degoo.diguogameshow.MeltenoGameShow;
import com.g6677.game.spread.SpreadDialog;
import com.g6677.spread.util.AppExceptionHandler;
import com.tendcloud.tenddata.TalkingDataGA;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

public class ServicesTest extends GameHarness {

    /**
     * Unlike idle(), this advances the clock by millis and runs every task that falls due up to
     * then.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void servicesStartWithTheGameAndFlurryEndsOnStop() {
        launch();
        // The TalkingData device id must also serve as the account and as the FGHelper device id.
        String deviceId = TalkingDataGA.getDeviceId(activity);
        assertEquals(Arrays.asList("init footsurgery-flurry", "setLogEnabled true", "onStartSession footsurgery-flurry"),
                logs("FlurryAgent"));
        assertTrue(logs("TalkingDataGA").contains("init footsurgery-talkingdata android"));
        assertEquals(Arrays.asList("setAccount " + deviceId, "setAccountType ANONYMOUS", "setGameServer 1.0"),
                logs("TDGAAccount"));
        // The first seven GameShow lines must appear in exactly this order.
        assertEquals(Arrays.asList("startWithDelegate", "start", "cacheStickee", "cacheInterstitial", "cacheAlert",
                "cacheMore", "cacheAppConfig"), logs("MeltenoGameShow").subList(0, 7));
        assertEquals(Arrays.asList("setDeviceIdEx " + deviceId), logs("FGHelper"));
        assertEquals("start footsurgery-track", logs("MeltenoSta").get(0));
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof AppExceptionHandler);
        // The Flurry session must end on stop, not on pause.
        controller.pause().stop();
        assertTrue(logs("FlurryAgent").contains("onEndSession"));
    }

    /**
     * thePackage is what the alert's click turns into a market link.
     */
    private static FGAppAlertItem alert() {
        FGAppAlertItem item = new FGAppAlertItem();
        item.theName = "Puzzle";
        item.description = "A puzzle game";
        item.imageURL = "https://example.com/puzzle.png";
        item.thePackage = "com.example.puzzle";
        return item;
    }

    @Test
    public void crossPromotionAlertShowsMeltenosAlertAfterTheFirstResume() {
        // The setting is turned on before launch, so the first resume asks for an alert.
        ShadowAppConfig.showAlert = true;
        launch();
        MeltenoGameShow.giveAlert(alert());
        // At 1000 ms the alerts are prepared but no SpreadDialog exists yet. It must appear within
        // the next 500 ms.
        idleFor(1000);
        assertTrue(logs("SpreadApi").contains("prepareToShowAlerts"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof SpreadDialog);
        idleFor(500);
        SpreadDialog dialog = (SpreadDialog) ShadowDialog.getLatestDialog();
        assertEquals("Puzzle", ((TextView) dialog.findViewById(android.R.id.title)).getText().toString());
        assertEquals("A puzzle game", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertTrue(logs("MeltenoGameShow").contains("setAlertIsPresented"));
        // button1 is the dialog's positive button. Clicking it must mark the alert clicked and
        // start the market details page for thePackage.
        dialog.findViewById(android.R.id.button1).performClick();
        assertTrue(logs("MeltenoGameShow").contains("setAlertIsClicked"));
        assertEquals("market://details?id=com.example.puzzle", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void laterResumesAskForAnAlertOnlyAfterTwoMinutesAwayAndOnlyWithTheSettingOn() {
        // The setting is still off at launch, so the first-resume request logs "showNewNormalAlert
        // none".
        launch();
        MeltenoGameShow.giveAlert(alert());
        idleFor(1500);
        assertTrue(logs("SpreadApi").contains("showNewNormalAlert none"));
        ShadowAppConfig.showAlert = true;
        // prevTime is read after pause and moved back by the away time. 119000 ms, one second
        // short of two minutes, must not ask; 120000 ms must. The test therefore expects exactly
        // one "false" line.
        for (long away : new long[] { 119000, 120000 }) {
            controller.pause();
            long pausedAt = ReflectionHelpers.getField(activity, "prevTime");
            ReflectionHelpers.setField(activity, "prevTime", pausedAt - away);
            controller.resume();
            idleFor(500);
        }
        assertEquals(1, Collections.frequency(logs("SpreadApi"), "showNewNormalAlert false"));
    }

    @Test
    public void chartboostAnswersWhatItIsGivenAndItsInterstitialsShowThroughTheGame() {
        launch();
        activity.setWillShowRewardInterstitial(true);
        // The stub reports a give only while a cache request for that location is pending. This
        // failure is therefore answered at once only because launch already asked to cache "Game
        // Screen". The activity's next request then takes the clicked interstitial.
        Chartboost.giveLoadFailure("Game Screen");
        Chartboost.giveInterstitial("Game Screen", true);
        assertTrue(activity.showGameInterstitialAd("inter"));
        // The second interstitial is one the user closes rather than clicks.
        Chartboost.giveInterstitial("Game Screen", false);
        assertTrue(activity.isGameInterstitialAdReady());
        assertTrue(activity.showGameInterstitialAd("inter"));
        // Showing the interstitial uses it up.
        assertFalse(activity.isGameInterstitialAdReady());
        // The log tag really is "charboost". The order covers the failure, then two full
        // cache-display-dismiss rounds: one clicked and one closed.
        assertEquals(Arrays.asList("didFailToLoadInterstitial location:Game Screen; error:NO_AD_FOUND",
                "didCacheInterstitial location:Game Screen", "didDisplayInterstitial location:Game Screen", "didClickCBInterstitial",
                "didDismissInterstitial location:Game Screen", "didCacheInterstitial location:Game Screen",
                "didDisplayInterstitial location:Game Screen", "didCloseInterstitial", "didDismissInterstitial location:Game Screen"),
                logs("charboost"));
        // Four cache requests in total: one at launch, one after the failure, one after each
        // dismissal.
        assertEquals(Collections.nCopies(4, "cacheInterstitial Game Screen"), logs("Chartboost"));
        // Two interstitials were shown, but the game is handed "videoDismiss 2" only once.
        assertEquals(Arrays.asList("videoDismiss 2"), game);
        assertEquals(4, Collections.frequency(logs("ADSupport"), "resumeADBanner"));
    }

    @Test
    public void meltenoPlaysWhatItIsGivenThroughTheGamesDelegate() {
        launch();
        activity.setWillShowRewardInterstitial(true);
        MeltenoGameShow.giveInterstitial("m1", false);
        MeltenoGameShow.giveInterstitial("m2", true);
        MeltenoGameShow.giveStickee("s1", true);
        // An error is given for the "Fetch" event with reason "timeout" and response time "5200".
        MeltenoGameShow.giveError("Fetch", "timeout", "5200");
        assertEquals(Arrays.asList("videoDismiss 2"), game);
        assertEquals(2, Collections.frequency(logs("ADSupport"), "resumeADBanner"));
        // Indexes 3 to 9 skip Flurry's three start-up lines. The error becomes two Fetch events:
        // one carrying the reason and one carrying the response time.
        assertEquals(Arrays.asList("logEvent MeltenoInterstitialDisplay {}", "logEvent MeltenoInterstitialDisplay {}",
                "logEvent MeltenoStickeeDisplay {}", "logEvent MeltenoStickeeClick {}", "logEvent MeltenoCBNothingToShow {}",
                "logEvent Fetch {reason=timeout, value=1}", "logEvent Fetch {respondTime=5200, value=1}"),
                logs("FlurryAgent").subList(3, 10));
        assertTrue(logs("TalkingDataGA").contains("onEvent Fetch {reason=timeout, value=1}"));
    }
}
