// Stands in for Firebase Messaging's MessagingClientEventExtension: an event kept in serialized form.
package com.google.firebase.messaging.reporting;

public final class MessagingClientEventExtension {
    private final byte[] bytes;

    public MessagingClientEventExtension(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] toByteArray() {
        return bytes.clone();
    }
}
