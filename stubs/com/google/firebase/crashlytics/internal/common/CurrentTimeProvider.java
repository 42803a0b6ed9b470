// Stands in for Crashlytics' CurrentTimeProvider (no members used).
package com.google.firebase.crashlytics.internal.common;

public interface CurrentTimeProvider {
}
