// Stand-in for AppLovin's MaxAd: a served ad (none ever is).
package com.applovin.mediation;

public interface MaxAd {
}
