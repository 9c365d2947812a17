// Stand-in for Google Mobile Ads (AdView): a banner view. A request for a unit id fills later on the main
// looper; a destroyed view reports nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Extends View here, while the library's AdView is a ViewGroup that holds the rendered ad; this
 * stub draws nothing.
 */
public class AdView extends View {
    private String adUnitId = null;
    private AdSize adSize = null;
    private AdListener adListener = null;
    private boolean isDestroyed = false;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
    public String getAdUnitId() { return adUnitId; }
    public void setAdSize(AdSize adSize) { this.adSize = adSize; }
    public AdSize getAdSize() { return adSize; }
    public void setAdListener(AdListener adListener) { this.adListener = adListener; }

    public void loadAd(AdRequest adRequest) {
        final LoadAdError error = (adSize == null) ? new LoadAdError(LoadAdError.ERROR_CODE_INVALID_REQUEST, "Ad size not set") : MobileAds.checkRequest(adUnitId);
        MobileAds.later(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed || adListener == null) return;
                if (error != null) adListener.onAdFailedToLoad(error);
                else adListener.onAdLoaded();
            }
        });
    }

    public void destroy() {
        isDestroyed = true;
        adListener = null;
    }

    public boolean isDestroyed() { return isDestroyed; }
}
