// Stand-in for AppLovin's MaxAppOpenAd: never ready; every load fails (see FullscreenAdStandIn).
package com.applovin.mediation.ads;

import android.content.Context;

public class MaxAppOpenAd extends FullscreenAdStandIn {
    public MaxAppOpenAd(String adUnitId, Context context) {
        super(adUnitId);
    }
}
