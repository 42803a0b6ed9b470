package com.google.android.datatransport.runtime.synchronization;

// Stands in for datatransport's SynchronizationGuard and its critical section.
public interface SynchronizationGuard {
    interface CriticalSection<T> {
        T execute();
    }
}
