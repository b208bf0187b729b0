/*
 * Shows a full-screen ad from one of two networks, AdMob or Facebook Audience Network. The calls
 * must come in order. The two-argument constructor creates both ads and starts the AdMob load.
 * requestIntrestial_handler then builds the display runnable and starts the Facebook load. Later,
 * showInterstitial runs that runnable on the main thread. At display time AdMob is tried first and
 * Facebook second.
 */
package com.selnevia.post.application;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.selnevia.post.download.R;

public class AdRequestHandler_Fb {
    boolean adloaded = true;
    public InterstitialAd interstitialAd;
    com.google.android.gms.ads.InterstitialAd admob_int;
    private Handler mHandler;
    private Runnable displayAd;
    Context ctx;
    public UnifiedNativeAd nativeAd;

    String banerid;
    Activity activity;

    /**
     * Both ad unit ids come from string resources. Only the AdMob ad starts loading here; the
     * Facebook ad loads in loadrequestIntrestial.
     */
    public AdRequestHandler_Fb(Context ctx, Activity activity) {
        this.ctx = ctx;
        this.activity = activity;
        interstitialAd = new InterstitialAd(ctx, ctx.getResources().getString(R.string.fb_interstial));
        admob_int = new com.google.android.gms.ads.InterstitialAd(activity);
        admob_int.setAdUnitId(ctx.getResources().getString(R.string.admob_interstial));
        admob_int.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Sets only the context, so the ad fields and activity stay null. The load and show methods
     * need the other constructor.
     */
    public AdRequestHandler_Fb(Context ctx) {
        this.ctx = ctx;
    }


    /**
     * The listener only logs displayed, error and loaded events. Dismissal, clicks and impressions
     * are ignored.
     */
    public void loadrequestIntrestial(Context ctx) {


        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("display", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("not", adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.e("load", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

        });
        interstitialAd.loadAd();
    }

    /**
     * Posts displayAd to the main looper with a 1 ms delay, so requestIntrestial_handler must have
     * run first to set displayAd.
     */
    public void showInterstitial() {
        mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(displayAd, 1);
    }

    public void requestIntrestial_handler(Context ctx) {

        displayAd = new Runnable() {
            public void run() {
                // Showing happens on the activity's UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // AdMob wins when both ads are loaded. If neither is loaded, nothing is
                        // shown and no new load is started.
                        if (admob_int.isLoaded()) {
                            admob_int.show();

                        }else if (interstitialAd.isAdLoaded())
                        { interstitialAd.show();

                        }
                    }
                });
            }
        };
        loadrequestIntrestial(ctx);
    }


}
