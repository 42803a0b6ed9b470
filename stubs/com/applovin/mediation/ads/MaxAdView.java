// Stand-in for AppLovin's MaxAdView: a banner view type (never built).
package com.applovin.mediation.ads;

public class MaxAdView {
}
