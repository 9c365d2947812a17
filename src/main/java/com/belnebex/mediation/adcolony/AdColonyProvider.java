/*
 * Exposes the AdColony network to the mediation layer as a lazily created singleton. It hands out
 * the interstitial and rewarded-video module singletons, offers no banner module, and starts the
 * SDK once from values in Cfg. initializeSdk returns quietly until an activity, an app id and at
 * least one zone id are available, so it can be called again later. The flag it sets is what
 * isInitialized() reports. The activity lifecycle hooks are empty, but a successful start still
 * calls create and then resume.
 */
package com.belnebex.mediation.adcolony;

import com.adcolony.sdk.b_2;
import com.adcolony.sdk.g;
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

import java.util.ArrayList;

/**
 * AdColony mediation network
 */
public class AdColonyProvider implements IActivityEvents, MediationProvider
{
    //region Fields

    private final static String TAG = "Mediation.AdColonyProvider";
    private final static AdNetwork adNetwork = AdNetwork.ADCOLONY;

    //endregion

    //region Public

    // Singleton
    private static AdColonyProvider sInstance = null;

    /**
     * Singleton
     */
    public static synchronized AdColonyProvider getInstance()
    {
        if(null == sInstance)
            sInstance = new AdColonyProvider();

        return sInstance;
    }

    @Override
    public AdNetwork getAdNetwork() { return adNetwork; }

    @Override
    public MediationModuleBanner getInstanceModuleBanner() { return null; }

    @Override
    public MediationModuleInterstitial getInstanceModuleInterstitial() { return AdColonyModuleInterstitial.getInstance(); }

    @Override
    public MediationModuleRewardedVideo getInstanceModuleRewardedVideo()
    {
        return AdColonyModuleRewardedVideo.getInstance();
    }

    @Override
    public void initializeSdk()
    {
        try
        {
            // Repeated calls after a successful start return at once, so start-up runs only once
            // per process.
            if(isInitialized())
                return;

            if(null == Controller.getAppActivity())
                return;

            if(UtilsString.isNullOrEmpty(Cfg.AdColony_appId))
                return;

            // Prepare list of zoneId's
            ArrayList<String> zoneIdsList = new ArrayList<>();
            if(!UtilsString.isNullOrEmpty(Cfg.AdColony_interstitialZoneId))
                zoneIdsList.add(Cfg.AdColony_interstitialZoneId);

            if(!UtilsString.isNullOrEmpty(Cfg.AdColony_rewardedVideoZoneId))
                zoneIdsList.add(Cfg.AdColony_rewardedVideoZoneId);

            // Only non-empty zone ids are collected. With both ids empty the list stays at size 0,
            // start-up is skipped and the flag stays false, so a later call can retry.
            if(0==zoneIdsList.size())
                return;

            // Initialize AdColony
            g appOptions = new g();
            if(Cfg.AdColony_testModeEnabled)
                appOptions.p(true);

            // The zone list is passed as a String array. With both ids set it has 2 entries,
            // interstitial first and rewarded video second.
            b_2.i(Controller.getAppActivity(), appOptions, Cfg.AdColony_appId, zoneIdsList.toArray(new String[0]));

            // The flag becomes true only after the call above returns without throwing. The
            // initialized event and the lifecycle calls below follow in that order.
            isInitialized = true;
            MediationEventsGate.getInstance().onSdkInitialized(adNetwork);

            onActivityCreate();
            onActivityResume();
        }
        catch(Exception ex)
        {
            Logger.exception(TAG, "initializeSdk", ex);
            // Any exception leaves the provider uninitialized, so the next initializeSdk call
            // starts over from the first check.
            isInitialized = false;
        }
    }

    @Override
    public boolean isInitialized() { return isInitialized; }

    @Override
    public void onActivityCreate()
    {
    }

    @Override
    public void onActivityResume()
    {
    }

    @Override
    public void onActivityPause()
    {
    }

    @Override
    public void onActivityDestroy()
    {
    }

    //endregion

    //region Private

    private boolean isInitialized = false;

    private AdColonyProvider()
    {
    }

    //endregion

}
