/*
 * Handles Firebase Cloud Messaging callbacks. onMessageReceived takes the room id and name from
 * the data payload and the title and body from the notification payload. sendNotification turns
 * them into a system notification that opens that chat room, unless the room is already open on
 * screen. onNewToken reports the token to the server through UserRepo with the user's request
 * token, and only logs the result.
 */
package com.example.brainfit.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.example.brainfit.R;
import com.example.brainfit.common.MyApp;
import com.example.brainfit.model.user.UserInterface;
import com.example.brainfit.model.user.UserRepo;
import com.example.brainfit.screens.message.room_chat.view.ChatRoomActivity;
import com.example.brainfit.utils.LogManager;
import com.example.brainfit.utils.UserUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        LogManager.d(TAG, "From: " + remoteMessage.getFrom());

        // These defaults stay when the message has no data payload, so tapping the notification
        // opens ChatRoomActivity with room_id -1.
        int room_id = -1;
        String room_name = "";
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            LogManager.d(TAG, "Message data payload: " + remoteMessage.getData());
            // The room id arrives as a string and is parsed to an int here.
            room_id = Integer.valueOf(remoteMessage.getData().get("room_id"));
            room_name = remoteMessage.getData().get("room_name");

        }

        // A message without a notification payload still posts a notification, with empty title
        // and text.
        String title = "", message = "";
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            title = remoteMessage.getNotification().getTitle();
            message = remoteMessage.getNotification().getBody();
            LogManager.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        sendNotification(room_id, room_name, title, message);
    }

    @Override
    public void onNewToken(String token) {
        LogManager.d(TAG, "Refreshed token: " + token);

        // Runs when FCM issues or refreshes this device's token; a failed upload is only logged,
        // as the callback below shows.
        sendRegistrationToServer(token);
    }

    /**
     * Sends a new FCM registration token to the server with this device's id and system version.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        // The server receives ANDROID_ID as the device id, together with the FCM token, the
        // platform name and the OS release.
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        new UserRepo().submitToken(UserUtils.getTokenForRequest(), deviceId, token, "android",
                Build.VERSION.RELEASE, new UserInterface.SubmitTokenCallback() {
                    @Override
                    public void success() {
                        LogManager.d(TAG, "Token sent");
                    }

                    @Override
                    public void fail(String message, int code) {
                        LogManager.e(TAG, message);
                    }
                });
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(int room_id, String room_name, String title, String messageBody) {
        Intent intent = new Intent(this, ChatRoomActivity.class);
        intent.putExtra("room_id", room_id);
        intent.putExtra("room_name", room_name);
        // CLEAR_TOP reuses an existing ChatRoomActivity in the task and removes the activities
        // above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT keeps a single pending intent whose extras each
        // new message replaces, so a tap opens the room of the latest message.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // PRIORITY_MAX sets how prominently the notification appears before Android O; from O on,
        // the channel's IMPORTANCE_DEFAULT decides instead.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, getString(R.string.default_notification_channel_id))
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setContentIntent(pendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.drawable.ic_launcher_notification);
        } else {
            notificationBuilder.setSmallIcon(R.drawable.ic_launcher_notification);
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does nothing, so this can run on every
            // message.
            NotificationChannel channel = new NotificationChannel(getString(R.string.default_notification_channel_id),
                    getString(R.string.default_notification_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The notification is posted unless the chat screen is visible on the same room. While
        // room 5 is open, a message for room 5 is dropped and one for room 7 is shown. The fixed
        // id 1001 makes each new notification replace the previous one.
        if (!MyApp.getInstance().isChatActivityVisible() || (MyApp.getInstance().getCurrentChatRoomId() != room_id)) {
            //Notify if chat activity not visible or not this room
            notificationManager.notify(1001 /* ID of notification */, notificationBuilder.build());
        }
    }
}
