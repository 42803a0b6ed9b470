// Stand-in for AppLovin's MaxInterstitialAd: as the app-open ad stand-in, never ready; every load fails, reported on the main looper.
package com.applovin.mediation.ads;

import android.content.Context;

public class MaxInterstitialAd extends MaxAppOpenAd {
    public MaxInterstitialAd(String adUnitId, Context context) {
        super(adUnitId, context);
    }
}
