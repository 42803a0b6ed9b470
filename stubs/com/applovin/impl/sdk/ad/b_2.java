package com.applovin.impl.sdk.ad;

import com.applovin.impl.tl;

// Stands in for AppLovin's (renamed) ad class b_2: P and M pass the item on.
public final class b_2 {
    public static Object P(tl item) {
        return item;
    }

    public static Object M(tl item) {
        return item;
    }
}
