// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: remembers the topics subscribed to (no network).
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import java.util.LinkedHashSet;
import java.util.Set;
import messaging.TopicsSubscriber;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();
    private final Set<String> topics = new LinkedHashSet<>();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public void subscribeToTopic(String topic) {
        topics.add(topic);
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
