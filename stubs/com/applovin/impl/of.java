// Stands in for an AppLovin (renamed) extractor; e makes one, f is its tag-frame filter (keeps every frame).
package com.applovin.impl;

public final class of implements k8 {
    public static k8[] e() {
        return new k8[] {new of()};
    }

    public static boolean f(int version, int id0, int id1, int id2, int id3) {
        return true;
    }
}
