package com.google.firebase.inject;

// Stands in for Firebase's Deferred and its handler.
public interface Deferred<T> {
    interface DeferredHandler<T> {
        void handle(Provider<T> provider);
    }
}
