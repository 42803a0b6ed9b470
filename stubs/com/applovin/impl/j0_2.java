// Stands in for an AppLovin (renamed) extractor; c makes one.
package com.applovin.impl;

public final class j0_2 implements k8 {
    public static k8[] c() {
        return new k8[] {new j0_2()};
    }
}
