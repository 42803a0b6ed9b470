// Stands in for an AppLovin (renamed) bundle-stored type; c restores it from a bundle.
package com.applovin.impl;

import android.os.Bundle;

public final class uo implements o2_2 {
    private final Bundle bundle;

    private uo(Bundle bundle) {
        this.bundle = bundle;
    }

    public static uo c(Bundle bundle) {
        return new uo(bundle);
    }
}
