/*
 * Receives the broadcast that DDJni.setOpenAppNotification schedules through AlarmManager and
 * turns its extras into a status-bar notification that opens MainGameActivity when tapped.
 * cancelNotification removes that notification again by the same id.
 */
package com.dralerix.melteno.template;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.funkidsgame.android.footsurgery.R;
import com.renvirio.android.activity.MainGameActivity;

/**
 * Posts a local notification when its alarm goes off; tapping it opens the game.
 */
public class SHNotification extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing id extra gives 0. The id serves as both the notification id and the request
        // code of the tap PendingIntent.
        int id = intent.getIntExtra("idNotification", 0);
        String title = intent.getStringExtra("titleNotification");
        // A title that is missing or empty falls back to the app name, so the notification always
        // has a title.
        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.app_name);
        }
        Intent open = new Intent(context, MainGameActivity.class);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With the id as request code, each notification id gets its own tap intent.
        // FLAG_UPDATE_CURRENT refreshes an existing one for the same id.
        PendingIntent pi = PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(title)
                .setContentText(intent.getStringExtra("contentNotification"))
                .setAutoCancel(true)
                .setContentIntent(pi);
        // Posting under an id that is already shown replaces that notification instead of adding a
        // second one.
        getManager(context).notify(id, builder.build());
    }

    /**
     * Removes the notification shown under id, if any.
     */
    public static void cancelNotification(int id) {
        // The game handler must already be set and must be a Context, because it supplies the
        // NotificationManager here.
        getManager((Context) PubShareService.getInstance().getGameHandler()).cancel(id);
    }

    private static NotificationManager getManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
