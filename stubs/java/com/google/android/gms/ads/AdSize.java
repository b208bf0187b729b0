/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: no ad server
 * exists, so a banner load reports a failure to its listener and an interstitial never loads.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** A banner as wide as asked, 50 dp high. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }
}
