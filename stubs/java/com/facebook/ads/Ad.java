/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: no ad
 * server exists, so loads fail and an interstitial never reports itself loaded.
 */
package com.facebook.ads;

public interface Ad {
}
