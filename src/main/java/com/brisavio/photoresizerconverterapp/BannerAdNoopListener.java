/*
 * Implements every MaxAdViewAdListener callback with an empty body, so a banner ad view can be
 * given a listener that ignores all load, display, click, expand and collapse events.
 */
package com.brisavio.photoresizerconverterapp;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public final class BannerAdNoopListener implements MaxAdViewAdListener {
    @Override public void onAdLoaded(@NonNull MaxAd maxAd) {}
    /**
     * A failed banner load is dropped here; nothing retries or logs it from this class.
     */
    @Override public void onAdLoadFailed(@NonNull String adUnitId, @NonNull MaxError error) {}
    @Override public void onAdClicked(@NonNull MaxAd maxAd) {}
    @Override public void onAdDisplayed(@NonNull MaxAd maxAd) {}
    @Override public void onAdHidden(@NonNull MaxAd maxAd) {}
    @Override public void onAdExpanded(@NonNull MaxAd maxAd) {}
    @Override public void onAdCollapsed(@NonNull MaxAd maxAd) {}
    @Override public void onAdDisplayFailed(@NonNull MaxAd maxAd, @NonNull MaxError error) {}
}
