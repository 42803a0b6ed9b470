package com.google.firebase.crashlytics.internal.common;

// Stands in for Crashlytics' CurrentTimeProvider (no members used).
public interface CurrentTimeProvider {
}
