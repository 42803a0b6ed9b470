// Stand-in for AppLovin's MaxAdView: a banner view that never shows an ad.
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class MaxAdView extends FrameLayout {
    public MaxAdView(Context context) {
        super(context);
    }
}
