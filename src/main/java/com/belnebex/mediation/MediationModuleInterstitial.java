package com.belnebex.mediation;

/**
 * Per-network interstitial contract: precache first, check readiness, then show.
 */
public interface MediationModuleInterstitial {

    // starts caching an ad
    void precacheAd();

    // checks that an ad is already cached
    boolean isReadyAd();

    // shows a cached ad to the user
    boolean showAd();

    // releases the current ad
    void destroyAd();

}
