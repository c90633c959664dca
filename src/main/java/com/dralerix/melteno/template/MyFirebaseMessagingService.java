/*
 * Handles incoming Firebase Cloud Messaging messages by logging the sender and both payloads, then
 * branching on the "action" data field. A "store" action that also has a notification payload
 * posts a runnable through the game handler held by PubShareService. That runnable builds a
 * SpreadDialog from the notification title and body and the "icon" data value. Its confirm button
 * opens the "url" data value with an ACTION_VIEW intent, and its cancel button only closes it. The
 * private sendNotification helper builds a system notification that reopens MainGameActivity.
 */
package com.dralerix.melteno.template;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;

import com.renvirio.android.activity.MainGameActivity;
import com.funkidsgame.android.footsurgery.R;
import com.g6677.game.spread.SpreadDialog;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.tinypiece.android.common.support.UISupport;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // String.valueOf turns a missing key into the text "null", so equals never throws here. A
        // message without an action matches none of the branches.
        String actionvalue = String.valueOf(remoteMessage.getData().get("action"));
        if (actionvalue.equals("store") && remoteMessage.getNotification() != null) {
            PubShareService pubService = PubShareService.getInstance();
            // The handler object is later cast to Activity, so it must be one or the cast throws
            // ClassCastException. The dialog is built inside the runnable rather than here,
            // leaving loadHandlerPostMethod to decide where the UI work runs.
            final GameHandlerInterface act = pubService.getGameHandler();
            Runnable r = new Runnable() {
                public void run() {
                    // Only a "store" message with a notification payload gets here; a data-only one
                    // shows nothing.
                    String alertTitle = String.valueOf(remoteMessage.getNotification().getTitle());
                    String alertMessage = String.valueOf(remoteMessage.getNotification().getBody());
                    // Missing url or icon values reach the dialog as the text "null", not as null.
                    final String urlvalue = String.valueOf(remoteMessage.getData().get("url"));
                    final String iconvalue = String.valueOf(remoteMessage.getData().get("icon"));
                    final SpreadDialog dialog = new SpreadDialog((Activity)act);
                    dialog.setAppName(alertTitle);
                    dialog.setDescText(alertMessage);
                    dialog.setAppIcon(iconvalue);

                    dialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both buttons hide the system UI before dismissing so the game goes
                            // back to full screen.
                            UISupport.getInstance().hideSystemUI();
							dialog.dismiss();
                            // The URI goes to whichever app handles ACTION_VIEW for it. If no app
                            // does, startActivity throws ActivityNotFoundException.
                            Uri uri = Uri.parse(urlvalue);
                            ((Activity)act).startActivity(new Intent(Intent.ACTION_VIEW, uri));

                        }
                    });
                    dialog.setCancelOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UISupport.getInstance().hideSystemUI();
							dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            };

            act.loadHandlerPostMethod(r);

        } else if(actionvalue.equals("message")) {

        } else if(actionvalue.equals("download")) {

        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageBody) {
        Intent intent = new Intent(this, MainGameActivity.class);
        // CLEAR_TOP removes any activities above an existing MainGameActivity in the task when the
        // notification opens it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT makes the pending intent usable only once, so a second tap on the same
        // notification does nothing.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle("FCM Message")
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Because the ID is fixed at 0, each new notification replaces the previous one instead of
        // adding another.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
