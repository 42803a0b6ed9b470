// Stands in for an AppLovin (renamed) bundle-stored type; b restores it from a bundle.
package com.applovin.impl;

import android.os.Bundle;

public final class f9 implements o2_2 {
    private final Bundle bundle;

    private f9(Bundle bundle) {
        this.bundle = bundle;
    }

    public static f9 b(Bundle bundle) {
        return new f9(bundle);
    }
}
