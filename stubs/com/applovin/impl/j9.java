// Stands in for an AppLovin (renamed) extractor; e makes one.
package com.applovin.impl;

public final class j9 implements k8 {
    public static k8[] e() {
        return new k8[] {new j9()};
    }
}
