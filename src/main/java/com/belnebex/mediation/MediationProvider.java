package com.belnebex.mediation;

import com.belnebex.enums.AdNetwork;
import com.belnebex.interfaces.IActivityEvents;

/**
 * One ad network's entry point. Formats it does not support come back as null, so callers must
 * check each module before use.
 */
public interface MediationProvider extends IActivityEvents {

    // returns the ad network of this provider
    AdNetwork getAdNetwork();

    /**
     * @return null or instance module implementation for this provider
     */
    MediationModuleBanner getInstanceModuleBanner();

    /**
     * @return null or instance module implementation for this provider
     */
    MediationModuleInterstitial getInstanceModuleInterstitial();

    /**
     * @return null or instance module implementation for this provider
     */
    MediationModuleRewardedVideo getInstanceModuleRewardedVideo();

    // initializes the network SDK
    void initializeSdk();

    // returns true when init successfully completed
    boolean isInitialized();
}
