// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: subscribing to a topic does nothing (no network).
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import messaging.TopicsSubscriber;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public void subscribeToTopic(String topic) {
    }

    /** The subscribe step handed to a topics subscriber: the topic is subscribed, the task done. */
    public static Task<Void> j(String topic, TopicsSubscriber subscriber) {
        instance.subscribeToTopic(topic);
        return new Task<Void>() {
            @Override
            public <X extends Throwable> Void getResult(Class<X> exceptionType) {
                return null;
            }
        };
    }
}
