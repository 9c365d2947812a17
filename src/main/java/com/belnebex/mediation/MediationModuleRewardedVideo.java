package com.belnebex.mediation;

/**
 * Per-network rewarded video contract: precache first, check readiness, then play.
 */
public interface MediationModuleRewardedVideo {

    // starts caching an ad
    void precacheAd();

    // checks that an ad is already cached
    boolean isReadyAd();

    // plays a cached ad to the user
    boolean playAd();

    // releases the current ad
    void destroyAd();

}
