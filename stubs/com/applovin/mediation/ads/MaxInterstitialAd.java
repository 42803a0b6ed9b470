// Stand-in for AppLovin's MaxInterstitialAd: never ready; every load fails (see FullscreenAdStandIn).
package com.applovin.mediation.ads;

import android.content.Context;

public class MaxInterstitialAd extends FullscreenAdStandIn {
    public MaxInterstitialAd(String adUnitId, Context context) {
        super(adUnitId);
    }

    public void destroy() {
    }
}
