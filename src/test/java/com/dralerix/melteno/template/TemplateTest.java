/*
 * Drives the template classes through a launched game activity under Robolectric. It covers
 * reminders scheduled through AlarmManager and posted by SHNotification, album copies, photo picks
 * and linker parameters reaching the native side, the message dialog, and push-driven
 * SpreadDialogs. Each test calls launch() from GameHarness first, then uses its activity,
 * controller, game record and idle(). Asynchronous paths are polled in 20 ms steps for up to 100
 * rounds, about two seconds.
 */
package com.dralerix.melteno.template;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.funkidsgame.android.footsurgery.R;
import com.g6677.game.spread.SpreadDialog;
import com.renvirio.android.activity.GameHarness;
import com.renvirio.android.activity.MainGameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public class TemplateTest extends GameHarness {

    /**
     * 3 × 86,400,000 ms, the delay both reminders are expected to be scheduled with.
     */
    private static final long THREE_DAYS = 259200000L;

    /** MediaStore as the gallery answers: the DATA column of content://photos/NAME is /sdcard/NAME. */
    public static class Photos extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes its columns from the caller's projection, so whichever column is
            // asked for holds the path.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] { "/sdcard/" + uri.getLastPathSegment() });
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void remindersAreReplacedEachTimeThenPostedAndCancelled() {
        launch();
        // The test expects exactly two alarms after launch plus a return to the foreground. This
        // shows that scheduling again replaces the alarm with the same request code instead of
        // adding another.
        controller.pause().stop().restart().start().resume();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(2, scheduled.size());
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            // DDJni (id 2), instrumented as the game's native side, reads Robolectric's clock.
            long now = shadowOf(alarm.operation).getRequestCode() == 2 ? ShadowSystem.currentTimeMillis() : System.currentTimeMillis();
            // A minute of slack absorbs the time between scheduling and this check.
            assertTrue(Math.abs(alarm.triggerAtTime - now - THREE_DAYS) < 60000);
            // Firing delivers the alarm's broadcast, which SHNotification turns into a
            // notification.
            alarms.fireAlarm(alarm);
        }
        idle();
        // 2000 is the id of the second reminder. SHNotification posts under whatever id its intent
        // carries.
        Notification reminder = shadowOf(notifications).getNotification(2000);
        // The expected text ends in a full-width exclamation mark and must match exactly as
        // written.
        assertEquals("Foot Surgery is Ready！", reminder.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Game is Ready!", shadowOf(notifications).getNotification(2).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainGameActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
        // cancelNotification reaches the NotificationManager through the game handler's context,
        // the same service this test reads.
        SHNotification.cancelNotification(2000);
        assertNull(shadowOf(notifications).getNotification(2000));
    }

    @Test
    public void savesCopyToTheAlbumUnderNewNamesAndAMissingSourceSavesNothing() throws Exception {
        launch();
        byte[] picture = { 1, 2, 3, 4 };
        File source = new File(activity.getCacheDir(), "shot.png");
        Files.write(source.toPath(), picture);
        File album = new File(SHUtil.ALBUM_PATH);
        // The album may already hold files from earlier runs, so only the growth is counted.
        int before = album.exists() ? album.list().length : 0;
        activity.saveAssetsFileToSD(source.getPath());
        activity.saveAssetsFileToSD(source.getPath());
        // The missing source must add no file, because copyFile deletes its target when the copy
        // fails.
        activity.saveAssetsFileToSD(new File(activity.getCacheDir(), "missing.png").getPath());
        idle();
        File[] saved = album.listFiles();
        // Two saves of the same source give two files, because each save takes a fresh timestamp
        // name.
        assertEquals(before + 2, saved.length);
        for (File file : saved) {
            assertTrue(file.getName().endsWith(".png"));
            assertArrayEquals(picture, Files.readAllBytes(file.toPath()));
        }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Save Done! Path :" + SHUtil.ALBUM_PATH));
    }

    @Test
    public void pickedPhotosReachTheGameOnlyWhenTheResultIsOk() throws Exception {
        launch();
        Robolectric.setupContentProvider(Photos.class, "photos");
        // A cancelled result must not reach the game, even with a valid path.
        activity.onActivityResult(6002, Activity.RESULT_CANCELED, new Intent().setData(Uri.parse("file:///sdcard/no.png")));
        activity.onActivityResult(6002, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/a.png")));
        // A content Uri is resolved through the Photos provider registered above, giving
        // /sdcard/b.png.
        activity.onActivityResult(6001, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://photos/b.png")));
        // No provider answers this authority, so no path is found and the game hears nothing.
        activity.onActivityResult(6001, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://none/c.png")));
        // An unknown request code still passes the extra to the native side as the linker
        // parameter.
        activity.onActivityResult(99999, Activity.RESULT_OK, new Intent().putExtra("extra", "friend=7"));
        // The linker entry comes first although it was sent last, so photos reach the game later.
        // The loop waits up to 100 × 20 ms for three entries.
        for (int i = 0; i < 100 && game.size() < 3; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(Arrays.asList("linker friend=7", "photo /sdcard/a.png", "photo /sdcard/b.png"), game);
    }

    @Test
    public void messageDialogFromAnyThreadRehidesTheSystemUiWhenDismissed() throws Exception {
        launch();
        // Calling from a fresh thread checks that showDialog hands the dialog to the UI thread.
        Thread caller = new Thread(new Runnable() {
            public void run() {
                activity.showDialog("Title", "Message");
            }
        });
        caller.start();
        caller.join();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Title", shadowOf(dialog).getTitle().toString());
        assertEquals("Message", shadowOf(dialog).getMessage().toString());
        View main = activity.findViewById(R.id.glContentLayout);
        // Clearing the flags first makes the later assertion prove that the dismissal set
        // immersive mode again.
        main.setSystemUiVisibility(0);
        assertEquals("Ok", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue((main.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
    }

    private static Intent push(Context context, String action) {
        // Builds a push of the form the service expects, with sender, action, store url, icon url,
        // title and body.
        return new Intent(context, MyFirebaseMessagingService.class).putExtra("from", "server").putExtra("action", action)
                .putExtra("url", "https://example.com/game").putExtra("icon", "https://example.com/icon.png")
                .putExtra("title", "New game").putExtra("body", "Try it");
    }

    private static Dialog receive(Intent push) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        // startCommand hands the intent to the service the way the system would. The polling then
        // allows for the dialog appearing later.
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == before; i++) {
            Thread.sleep(20);
            idle();
        }
        // Null means no new dialog appeared within about two seconds.
        return ShadowDialog.getLatestDialog() == before ? null : ShadowDialog.getLatestDialog();
    }

    @Test
    public void storePushShowsASpreadDialogOnTheGameOtherActionsShowNothing() throws Exception {
        launch();
        SpreadDialog dialog = (SpreadDialog) receive(push(activity, "store"));
        assertEquals("New game", ((TextView) dialog.findViewById(android.R.id.title)).getText().toString());
        assertEquals("Try it", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The icon view carries its image url as its tag.
        assertEquals("https://example.com/icon.png", dialog.findViewById(android.R.id.icon).getTag());
        View main = activity.findViewById(R.id.glContentLayout);
        main.setSystemUiVisibility(0);
        dialog.findViewById(android.R.id.button1).performClick();
        assertFalse(dialog.isShowing());
        // Pressing the positive button also sets the game view's system UI flags again.
        assertTrue(main.getSystemUiVisibility() != 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/game", opened.getDataString());

        dialog = (SpreadDialog) receive(push(activity, "store"));
        dialog.findViewById(android.R.id.button2).performClick();
        assertFalse(dialog.isShowing());
        // The first started intent was taken above, so null here means the negative button started
        // nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Only the store action shows a dialog. A message action, a missing action and a push
        // carrying only an action all show nothing.
        assertNull(receive(push(activity, "message")));
        assertNull(receive(push(activity, null)));
        assertNull(receive(new Intent(activity, MyFirebaseMessagingService.class).putExtra("action", "store")));
    }
}
