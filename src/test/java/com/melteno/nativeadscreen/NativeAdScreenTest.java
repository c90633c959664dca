/*
 * Checks when and how native ads cover the game. It covers the exit confirmation's two forms, the
 * pause screen activity started after the screen goes off or after a long absence, and the
 * helper's X ad used when a pause ad is cached. Each test launches the game first and seeds ads
 * per placement with NativeAdNetwork.give. Position is checked through on-screen rectangles, and
 * the pausing and resuming of other ads through the log tags ADSupport and MeltenoGameShow.
 */
package com.melteno.nativeadscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnotia.admediation.common.DGAdUtils;
import com.mediation.network.NativeAdNetwork;
import com.renvirio.android.activity.GameHarness;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

public class NativeAdScreenTest extends GameHarness {

    @Before
    public void start() {
        launch();
    }

    private static String title(View container) {
        // Reads the first native_title found anywhere under container.
        return ((TextView) container.findViewById(R.id.native_title)).getText().toString();
    }

    /** Where view lies on the screen. */
    private static Rect at(View view) {
        int[] xy = new int[2];
        // getLocationOnScreen gives the top-left corner; the size is added to close the rectangle.
        view.getLocationOnScreen(xy);
        return new Rect(xy[0], xy[1], xy[0] + view.getWidth(), xy[1] + view.getHeight());
    }

    /** The buttons lie inside the screen, under the ad area. */
    private static void fitBelow(View ad, View... buttons) {
        DisplayMetrics screen = ad.getResources().getDisplayMetrics();
        for (View button : buttons) {
            // Each button must lie fully on the screen and be non-empty.
            assertTrue(new Rect(0, 0, screen.widthPixels, screen.heightPixels).contains(at(button)));
            // The button's top may touch the ad's bottom but not rise above it.
            assertTrue(at(button).top >= at(ad).bottom && !at(button).isEmpty());
        }
    }

    private void screenOffAndBack() {
        // The screen-off broadcast followed by a pause and resume is what triggers the
        // pause-screen path.
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        controller.pause().resume();
        idle();
    }

    @Test
    public void exitConfirmPausesTheAdsAndShowsTheExitDialogWithItsAd() {
        // native_1 is the placement the plain exit dialog shows.
        NativeAdNetwork.give("native_1", "Stay", "Text", "Play");
        activity.showExitConfirmDlg();
        idle();
        // Both the banner and the stickee ad are paused while the exit dialog is up.
        assertTrue(logs("ADSupport").contains("pauseADBanner"));
        assertTrue(logs("MeltenoGameShow").contains("pauseStickee"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NativeAdExitDialog && dialog.isShowing());
        RelativeLayout layer = (RelativeLayout) dialog.findViewById(R.id.d_mopub_layer);
        assertEquals("Stay", title(layer));
        fitBelow(layer, dialog.findViewById(R.id.cancel), dialog.findViewById(R.id.ok2));
        dialog.findViewById(R.id.cancel).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(logs("ADSupport").contains("resumeADBanner"));
        // Cancelling empties the dialog's ad layer and leaves the game running.
        assertEquals(0, layer.getChildCount());
        assertFalse(activity.isFinishing());

        activity.showExitConfirmDlg();
        idle();
        // The ok2 button finishes the activity.
        dialog.findViewById(R.id.ok2).performClick();
        assertTrue(activity.isFinishing());
        // After a relaunch, the latest dialog must be a new object, not the one held above.
        launch().showExitConfirmDlg();
        idle();
        assertFalse(ShadowDialog.getLatestDialog() == dialog);
    }

    @Test
    public void exitConfirmWithAnExitAdUsesTheHelpersDialogWhoseNoResumesTheAds() {
        // With an ad cached for native_exit, the helper's exit layout is used instead of a Dialog.
        NativeAdNetwork.give("native_exit", "Exit", "Text", "Go");
        activity.showExitConfirmDlg();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        ViewGroup exit = (ViewGroup) DGAdUtils.getAdParentLayout().getChildAt(0);
        assertEquals("Exit", title(exit));
        // The exit layout covers the whole ad layer.
        assertEquals(at(DGAdUtils.getAdParentLayout()), at(exit));
        // Child 1 of the exit layout is its ad area; both buttons must sit below it.
        fitBelow(exit.getChildAt(1), exit.findViewById(R.id.no), exit.findViewById(R.id.yes));
        exit.findViewById(R.id.no).performClick();
        // No removes the layout and resumes both the banner and the stickee ad.
        assertEquals(0, DGAdUtils.getAdParentLayout().getChildCount());
        assertTrue(logs("ADSupport").contains("resumeADBanner"));
        assertTrue(logs("MeltenoGameShow").contains("resumeStickee"));
    }

    @Test
    public void afterScreenOffThePauseScreenShowsOnResumeUntilItsResultComes() {
        NativeAdNetwork.give("native_2", "Paused", "Text", "Play");
        screenOffAndBack();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(NativeAdApi.NativeAd_Result, started.requestCode);
        // The pause screen is started with an empty token.
        assertEquals("", started.intent.getStringExtra("token"));
        NativeAdActivity screen = Robolectric.buildActivity(NativeAdActivity.class, started.intent).setup().get();
        RelativeLayout layer = (RelativeLayout) screen.findViewById(R.id.mopub_layer2);
        assertEquals("Paused", title(layer));
        // The ad must not overlap the close button and must lie below it, which is why fitBelow
        // takes the button first here.
        assertFalse(Rect.intersects(at(layer), at(screen.findViewById(R.id.imageButton))));
        fitBelow(screen.findViewById(R.id.imageButton), layer);

        screenOffAndBack();
        // While a pause screen awaits its result, another screen-off starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        screen.findViewById(R.id.imageButton).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(0, layer.getChildCount());
        // Only after the result arrives does the next screen-off start the pause screen again.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        screenOffAndBack();
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void backAfterAMinuteInTheBackgroundShowsThePauseScreenAShorterAbsenceDoesNot() {
        // The running process list is set to empty before the absences are measured.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(new ArrayList<ActivityManager.RunningAppProcessInfo>());
        NativeAdApi api = NativeAdApi.getInstance();
        for (long away : new long[] { 59000, 60000 }) {
            controller.pause().stop();
            long stoppedAt = ReflectionHelpers.getField(api, "prevTime");
            // Moving prevTime back by away makes the activity appear to have been stopped for that
            // long.
            ReflectionHelpers.setField(api, "prevTime", stoppedAt - away);
            controller.restart().start().resume();
            idle();
        }
        // Only the 60000 ms absence started the screen; 59000 ms did not. The cutoff therefore
        // lies above 59 s and at or below 60 s.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(NativeAdActivity.class.getName(), started.intent.getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void cachedPauseAdShowsTheHelpersXAdWhichPausesTheAdsUntilClosed() {
        NativeAdNetwork.give("native_pause", "X", "Text", "Play");
        screenOffAndBack();
        // A cached native_pause ad replaces the pause activity.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(logs("ADSupport").contains("pauseADBanner"));
        assertTrue(logs("MeltenoGameShow").contains("pauseStickee"));
        // The X ad is child 1 of the layout that the helper adds first to the ad layer.
        ViewGroup adLayout = (ViewGroup) ((ViewGroup) DGAdUtils.getAdParentLayout().getChildAt(0)).getChildAt(1);
        assertEquals("X", title(adLayout));
        Rect square = at(adLayout);
        // The ad is centred in the ad layer on both axes.
        assertEquals(at(DGAdUtils.getAdParentLayout()).centerX(), square.centerX());
        assertEquals(at(DGAdUtils.getAdParentLayout()).centerY(), square.centerY());
        // The close control is the first child of the ad's child 1 and sits above the title.
        View close = ((ViewGroup) adLayout.getChildAt(1)).getChildAt(0);
        assertTrue(at(close).bottom <= at(adLayout.findViewById(R.id.native_title)).top);
        close.performClick();
        // Closing removes everything from the ad layer and resumes the stickee ad.
        assertEquals(0, DGAdUtils.getAdParentLayout().getChildCount());
        assertTrue(logs("MeltenoGameShow").contains("resumeStickee"));
        NativeAdNetwork.give("native_pause", "Again", "Text", "Play");
        screenOffAndBack();
        // A second cached ad is shown on the next screen-off, so closing does not stop later pause
        // ads.
        assertEquals("Again", title(DGAdUtils.getAdParentLayout()));
    }
}
