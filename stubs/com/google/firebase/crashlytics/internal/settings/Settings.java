// Stands in for Crashlytics' Settings (no members used).
package com.google.firebase.crashlytics.internal.settings;

public class Settings {
}
