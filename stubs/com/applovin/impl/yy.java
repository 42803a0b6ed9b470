// Stands in for AppLovin's (renamed) extractor factory helpers: a ignores uri and headers, b makes none.
package com.applovin.impl;

import android.net.Uri;

import java.util.Map;

public final class yy {
    public static k8[] a(o8 factory, Uri uri, Map map) {
        return factory.a();
    }

    public static k8[] b() {
        return new k8[0];
    }
}
