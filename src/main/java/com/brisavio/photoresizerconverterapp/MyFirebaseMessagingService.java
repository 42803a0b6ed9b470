/*
 * Turns each incoming push message into a system notification. onMessageReceived checks the
 * notification permission on Android 13 and later, makes sure the channel exists, and then passes
 * the message's notification title and body to sendNotificationFromFirebaseMessage. The channel id
 * created in createNotificationChannel must be the same string the builder uses; otherwise the
 * notification is not shown on Android 8 and later.
 */
package com.brisavio.photoresizerconverterapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Objects;

@SuppressLint("MissingFirebaseInstanceTokenRefresh")
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private void createNotificationChannel() {
        // Creating notification channel for API version 26 or later android devices
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists with the same values does nothing, so calling
            // this on every message costs nothing extra.
            NotificationChannel notificationChannel = new NotificationChannel(
                    "PhotoResizerAppChannelId", "Photo Resizer App Channel",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("Channel for Photo Resizer notifications");
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // If POST_NOTIFICATIONS is not granted on Android 13 and later, the message is dropped
            // and no notification appears.
            if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                // Notification permission granted, so creating notification channel
                createNotificationChannel();

                // Preparing notification on the basis of firebase message
                sendNotificationFromFirebaseMessage(
                        Objects.requireNonNull(remoteMessage.getNotification()).getTitle(),
                        remoteMessage.getNotification().getBody());
            }
        }
        else {
            // So creating notification channel
            createNotificationChannel();

            // Preparing notification on the basis of firebase message
            sendNotificationFromFirebaseMessage(
                    Objects.requireNonNull(remoteMessage.getNotification()).getTitle(),
                    remoteMessage.getNotification().getBody());
        }



        // Runs only after the notification is posted. requireNonNull above throws when the message
        // has no notification part, as with a data-only message, and this line is then not
        // reached.
        super.onMessageReceived(remoteMessage);
    }

    public void sendNotificationFromFirebaseMessage(String title, String body) {

        // Building the notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,
                "PhotoResizerAppChannelId")
                .setSmallIcon(R.drawable.push_notification_icon)
                .setContentTitle(title)
                // Message in notification
                .setContentText(body)
                .setAutoCancel(true);
        // The fixed id 101 means each new message replaces the previous one's notification instead
        // of adding another. setAutoCancel removes it when tapped.
        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(
                getApplicationContext());
        // As notification id we use '101'
        managerCompat.notify(101, builder.build());
    }

}
