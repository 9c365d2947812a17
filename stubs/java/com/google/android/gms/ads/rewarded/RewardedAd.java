// Stand-in for Google Mobile Ads (RewardedAd): a request fills later on the main looper; a shown ad opens,
// grants its reward, closes, and is gone. The stand-in viewer watches to the end.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    /**
     * The same fixed reward for every ad; the library takes amount and type from the ad unit's
     * settings.
     */
    private static final RewardItem kREWARD = new RewardItem() {
        @Override public int getAmount() { return 1; }
        @Override public String getType() { return "reward"; }
    };

    private final String adUnitId;
    private FullScreenContentCallback callback = null;
    private boolean isShown = false;

    private RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, final String adUnitId, AdRequest adRequest, final RewardedAdLoadCallback loadCallback) {
        final LoadAdError error = MobileAds.checkRequest(adUnitId);
        MobileAds.later(new Runnable() {
            @Override
            public void run() {
                if (error != null) loadCallback.onAdFailedToLoad(error);
                else loadCallback.onAdLoaded(new RewardedAd(adUnitId));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, final OnUserEarnedRewardListener rewardListener) {
        final FullScreenContentCallback callback = this.callback;
        final AdError error = isShown ? new AdError(1, "The ad has already been shown") : (activity == null ? new AdError(0, "No activity to show the ad") : null);
        isShown = true;
        MobileAds.later(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    if (callback != null) callback.onAdFailedToShowFullScreenContent(error);
                    return;
                }
                if (callback != null) callback.onAdShowedFullScreenContent();
                if (rewardListener != null) rewardListener.onUserEarnedReward(kREWARD);
                // Dismissal follows at once here; the library waits for the user to close the ad.
                if (callback != null) callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
