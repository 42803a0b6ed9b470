// Stands in for an AppLovin (renamed) bundle-stored type; b restores it from a bundle.
package com.applovin.impl;

import android.os.Bundle;

public final class oo implements o2_2 {
    private final Bundle bundle;

    private oo(Bundle bundle) {
        this.bundle = bundle;
    }

    public static oo b(Bundle bundle) {
        return new oo(bundle);
    }
}
