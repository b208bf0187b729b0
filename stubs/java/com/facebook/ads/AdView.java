/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: no ad
 * server exists, so loads fail and an interstitial never reports itself loaded.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /** Without a loaded ad the view takes no height, as the real one does. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), 0);
    }

    /** No ad server answers, and the app sets no listener on its banner: nothing shows. */
    public void loadAd() {
    }
}
