/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: no ad server
 * exists, so a banner load reports a failure to its listener and an interstitial never loads.
 */
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code a load reports when no ad could be had. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
