package com.belnebex.mediation;

/**
 * Per-network banner contract that each provider may return from getInstanceModuleBanner.
 */
public interface MediationModuleBanner {

    // starts loading a banner ad
    boolean loadAd();

    // releases the current ad
    void destroyAd();

}
