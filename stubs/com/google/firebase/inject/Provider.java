// Stands in for Firebase's Provider.
package com.google.firebase.inject;

public interface Provider<T> {
    T get();
}
