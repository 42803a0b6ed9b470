// Stands in for AppLovin's (renamed) ad class b_2: P and M pass the item on.
package com.applovin.impl.sdk.ad;

import com.applovin.impl.tl;

public final class b_2 {
    public static Object P(tl item) {
        return item;
    }

    public static Object M(tl item) {
        return item;
    }
}
