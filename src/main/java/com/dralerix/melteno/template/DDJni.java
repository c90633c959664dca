package com.dralerix.melteno.template;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * The bridge to the game's native side, and the local notifications the native side schedules.
 */
public class DDJni {

    /**
     * The open-app reminder's notification id.
     */
    private static final int OPEN_APP_NOTIFICATION_ID = 2;

    public static native void nativeSetLinkerFromParam(String param);

    public static native void nativeAddTapjoyCurrency(int point);

    public static native void nativePhotoIsPickedWithData(String path);

    /**
     * 1 after a completed video, 0 after a closed one, 2 after a reward interstitial.
     */
    public static native void videoDismiss(int type);

    public static native void hideLoadingIndicator();

    /**
     * Replaces the open-app reminder with one that SHNotification posts the given number of
     * seconds from now.
     */
    public static void setOpenAppNotification(String title, String content, int seconds) {
        Context context = (Context) PubShareService.getInstance().getGameHandler();
        Intent intent = new Intent(context, SHNotification.class);
        intent.putExtra("titleNotification", title);
        intent.putExtra("contentNotification", content);
        intent.putExtra("idNotification", OPEN_APP_NOTIFICATION_ID);
        PendingIntent pi = PendingIntent.getBroadcast(context, OPEN_APP_NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + seconds * 1000L, pi);
    }

    /**
     * Cancels the pending alarm scheduled under id (as its request code) and removes the
     * notification if it is already shown.
     */
    public static void cancelLocalNotification(int id) {
        Context context = (Context) PubShareService.getInstance().getGameHandler();
        PendingIntent pi = PendingIntent.getBroadcast(context, id, new Intent(context, SHNotification.class),
                PendingIntent.FLAG_NO_CREATE);
        if (pi != null) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pi);
            pi.cancel();
        }
        SHNotification.cancelNotification(id);
    }
}
