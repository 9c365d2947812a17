/*
 * Starts the Chartboost SDK and acts as its delegate, passing each SDK callback to the
 * interstitial or rewarded-video module singleton. initializeSdk needs an app activity and a
 * non-empty app id and signature. Until it succeeds, isInitialized stays false and both modules
 * refuse to cache, check or show. No banner module exists here, so that getter returns null. The
 * dismiss and willDisplay callbacks, and every activity lifecycle hook, have empty bodies.
 */
package com.belnebex.mediation.chartboost;

import com.belnebex.core.Cfg;
import com.belnebex.core.Controller;
import com.belnebex.core.Logger;
import com.belnebex.enums.AdNetwork;
import com.belnebex.interfaces.IActivityEvents;
import com.belnebex.mediation.MediationEventsGate;
import com.belnebex.mediation.MediationModuleBanner;
import com.belnebex.mediation.MediationModuleInterstitial;
import com.belnebex.mediation.MediationModuleRewardedVideo;
import com.belnebex.mediation.MediationProvider;
import com.belnebex.utils.UtilsString;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

public class ChartboostProvider extends ChartboostDelegate implements IActivityEvents, MediationProvider {
    private static final String TAG = "Mediation.ChartboostProvider";
    private static final AdNetwork adNetwork = AdNetwork.CHARTBOOST;

    private static ChartboostProvider sInstance = null;
    /**
     * Set only after startWithAppId and setDelegate return normally. An exception resets it, so a
     * later initializeSdk call tries again.
     */
    private boolean isInitialized = false;

    private ChartboostProvider() {
    }

    public static synchronized ChartboostProvider getInstance() {
        if (sInstance == null) {
            sInstance = new ChartboostProvider();
        }
        return sInstance;
    }

    @Override
    public AdNetwork getAdNetwork() {
        return adNetwork;
    }

    @Override
    public void initializeSdk() {
        try {
            if (isInitialized()) {
                return;
            }

            // The activity must exist, but startWithAppId is given the app context, not the
            // activity.
            if (Controller.getAppActivity() == null) {
                return;
            }

            if (UtilsString.isNullOrEmpty(Cfg.Chartboost_appId)) {
                return;
            }
            if (UtilsString.isNullOrEmpty(Cfg.Chartboost_appSignature)) {
                return;
            }

            Chartboost.startWithAppId(Controller.getAppContext(), Cfg.Chartboost_appId, Cfg.Chartboost_appSignature);
            // Full SDK logging is turned on only when the Chartboost debug flag in Logger is set.
            if (Logger.isDebugLogEnabled_MediatorChartboost) {
                Chartboost.setLoggingLevel(CBLogging.Level.ALL);
            }

            // Set delegate
            Chartboost.setDelegate(this);

            isInitialized = true;
            // The flag is set before the event is reported, so a listener that checks
            // isInitialized already sees true.
            MediationEventsGate.getInstance().onSdkInitialized(adNetwork);

            // Activity callbacks are invoked manually once after initialization
            onActivityCreate();
            // Both hooks have empty bodies in this class, so these calls currently do nothing.
            onActivityResume();
        } catch (Exception e) {
            Logger.exception(TAG, "initializeSdk", e);
            isInitialized = false;
        }
    }

    @Override
    public boolean isInitialized() {
        return isInitialized;
    }

    @Override
    public MediationModuleBanner getInstanceModuleBanner() {
        // Callers must handle null, which means this network offers no banner module.
        return null;
    }

    @Override
    public MediationModuleInterstitial getInstanceModuleInterstitial() {
        return ChartboostModuleInterstitial.getInstance();
    }

    @Override
    public MediationModuleRewardedVideo getInstanceModuleRewardedVideo() {
        return ChartboostModuleRewardedVideo.getInstance();
    }

    @Override
    public void onActivityCreate() {
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityDestroy() {
    }

    // Called when an interstitial is cached
    @Override
    public void didCacheInterstitial(String location) {
        // The interstitial module's onAdLoaded reports the load and clears its caching flag.
        ChartboostModuleInterstitial.getInstance().onAdLoaded(location);
    }

    // Called for each video that is cached.
    @Override
    public void didCacheRewardedVideo(String location) {
        ChartboostModuleRewardedVideo.getInstance().onAdLoaded(location);
    }

    @Override
    public void didClickInterstitial(String location) {
        ChartboostModuleInterstitial.getInstance().onAdClicked(location);
    }

    @Override
    public void didClickRewardedVideo(String location) {
        ChartboostModuleRewardedVideo.getInstance().onAdClicked(location);
    }

    @Override
    public void didCloseInterstitial(String location) {
        // Only close callbacks reach the modules. The dismiss callbacks below are ignored, so each
        // module sees a single closing event.
        ChartboostModuleInterstitial.getInstance().onAdClosed(location);
    }

    @Override
    public void didCloseRewardedVideo(String location) {
        ChartboostModuleRewardedVideo.getInstance().onAdClosed(location);
    }

    @Override
    public void didDismissInterstitial(String location) {
    }

    @Override
    public void didDismissRewardedVideo(String location) {
    }

    @Override
    public void didCompleteRewardedVideo(String location, int reward) {
        // The reward is only stored in the module. It is reported when a click or a close event
        // arrives.
        ChartboostModuleRewardedVideo.getInstance().onUserReward(location, reward);
    }

    // interstitial
    @Override
    public void didDisplayInterstitial(String location) {
        ChartboostModuleInterstitial.getInstance().onAdOpened(location);
    }

    @Override
    public void didDisplayRewardedVideo(String location) {
        ChartboostModuleRewardedVideo.getInstance().onAdOpened(location);
    }

    @Override
    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
        // Load failures reach the module's hlpSilent, which can suppress further precache requests
        // for this placement type.
        ChartboostModuleInterstitial.getInstance().onAdFailedToLoad(location, error);
    }

    @Override
    public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
        ChartboostModuleRewardedVideo.getInstance().onAdFailedToLoad(location, error);
    }

    @Override
    public void willDisplayInterstitial(String location) {
    }

}
