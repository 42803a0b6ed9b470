// Stand-in for AppLovin's MaxError: why an ad failed to load.
package com.applovin.mediation;

public class MaxError {
}
