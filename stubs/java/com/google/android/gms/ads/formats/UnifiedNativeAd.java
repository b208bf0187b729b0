/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: no ad server
 * exists, so a banner load reports a failure to its listener and an interstitial never loads.
 */
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
}
