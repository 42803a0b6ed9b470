package com.google.firebase.crashlytics.internal.settings;

// Stands in for Crashlytics' Settings (no members used).
public class Settings {
}
