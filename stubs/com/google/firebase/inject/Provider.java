package com.google.firebase.inject;

// Stands in for Firebase's Provider.
public interface Provider<T> {
    T get();
}
