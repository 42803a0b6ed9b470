// Stand-in for Firebase Cloud Messaging's RemoteMessage: a push message read from its Bundle (gcm.notification.title / .body).
package com.google.firebase.messaging;

import android.os.Bundle;

/**
 * Builds the notification only from the two gcm.notification keys, returning null when both are
 * absent.
 */
public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public Notification getNotification() {
        Notification notification = new Notification(bundle.getString("gcm.notification.title"), bundle.getString("gcm.notification.body"));
        return notification.title == null && notification.body == null ? null : notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
