// Stand-in for Google Mobile Ads (InterstitialAd): a request fills later on the main looper; a shown ad opens,
// then closes, and is gone.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public class InterstitialAd {
    private final String adUnitId;
    private FullScreenContentCallback callback = null;
    private boolean isShown = false;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, final String adUnitId, AdRequest adRequest, final InterstitialAdLoadCallback loadCallback) {
        final LoadAdError error = MobileAds.checkRequest(adUnitId);
        MobileAds.later(new Runnable() {
            @Override
            public void run() {
                if (error != null) loadCallback.onAdFailedToLoad(error);
                else loadCallback.onAdLoaded(new InterstitialAd(adUnitId));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        final FullScreenContentCallback callback = this.callback;
        final AdError error = isShown ? new AdError(1, "The ad has already been shown") : (activity == null ? new AdError(0, "No activity to show the ad") : null);
        isShown = true;
        MobileAds.later(new Runnable() {
            @Override
            public void run() {
                if (callback == null) return;
                if (error != null) {
                    callback.onAdFailedToShowFullScreenContent(error);
                    return;
                }
                // Dismissal follows at once in this stub; the library reports it only when the
                // user closes the ad.
                callback.onAdShowedFullScreenContent();
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
