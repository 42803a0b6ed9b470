package com.google.android.datatransport.runtime.scheduling.persistence;

// Stands in for datatransport's EventStore.
public interface EventStore {
    int cleanUp();
}
