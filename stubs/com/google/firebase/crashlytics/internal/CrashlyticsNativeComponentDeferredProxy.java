// Stands in for Crashlytics' native component proxy: a (renamed) stores the component once provided.
package com.google.firebase.crashlytics.internal;

import com.google.firebase.inject.Provider;

public class CrashlyticsNativeComponentDeferredProxy {
    private Object component;

    public static void a(CrashlyticsNativeComponentDeferredProxy proxy, Provider provider) {
        proxy.component = provider.get();
    }
}
