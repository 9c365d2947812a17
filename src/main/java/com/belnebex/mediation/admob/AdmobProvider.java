/*
 * Exposes AdMob to the mediation layer as a lazily created singleton. It starts MobileAds once
 * from Cfg, hands out the banner, interstitial and rewarded-video module singletons, and builds
 * the AdRequest each module loads with. Every module checks isInitialized() before loading, so no
 * load starts until initializeSdk has succeeded. When the activity is destroyed it clears the
 * cached rewarded ad; the other lifecycle hooks are empty.
 */
package com.belnebex.mediation.admob;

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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.Arrays;
import java.util.List;

/**
 * AdMob mediation network
 */
public class AdmobProvider implements IActivityEvents, MediationProvider
{
    //region Fields

    private final static String TAG = "Mediation.AdmobProvider";
    private final static AdNetwork adNetwork = AdNetwork.ADMOB;

    //endregion

    //region Public

    // Singleton
    private static AdmobProvider sInstance = null;

    /**
     * Singleton
     */
    public static synchronized AdmobProvider getInstance()
    {
        if(null == sInstance)
            sInstance = new AdmobProvider();

        return sInstance;
    }

    /**
     * Get new instance of AdRequest for any used in Admob ad units
     */
    public AdRequest getAdRequest()
    {
        // The builder gets no per-request options; test-device setup is applied globally below.
        AdRequest.Builder builder = new AdRequest.Builder();
        if(!UtilsString.isNullOrEmpty(Cfg.Admob_testDeviceId))
        {
            // Test devices are set process-wide through MobileAds each time a request is built,
            // not on the request itself. The single configured id becomes a one-element list.
            List<String> testDeviceIds = Arrays.asList(Cfg.Admob_testDeviceId);
            RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            MobileAds.setRequestConfiguration(configuration);
        }

        return builder.build();
    }

    /**
     * Get AdMob ad network
     */
    @Override
    public AdNetwork getAdNetwork()
    {
        return adNetwork;
    }

    @Override
    public MediationModuleBanner getInstanceModuleBanner()
    {
        return AdmobModuleBanner.getInstance();
    }

    @Override
    public MediationModuleInterstitial getInstanceModuleInterstitial()
    {
        return AdmobModuleInterstitial.getInstance();
    }

    @Override
    public MediationModuleRewardedVideo getInstanceModuleRewardedVideo()
    {
        return AdmobModuleRewardedVideo.getInstance();
    }

    @Override
    public void initializeSdk()
    {
        try
        {
            if(isInitialized())
                return;

            if(null == Controller.getAppContext())
                return;

            if(UtilsString.isNullOrEmpty(Cfg.Admob_appId))
                return;

            // Initialization is requested without a completion listener, and the flag is set right
            // after. Modules may therefore start loading before the SDK signals that it is ready.
            MobileAds.initialize(Controller.getAppContext());
            isInitialized = true;

            MediationEventsGate.getInstance().onSdkInitialized(adNetwork);

            // The create and resume hooks are called after start-up; both are empty here.
            onActivityCreate();
            onActivityResume();
        }
        catch(Exception ex)
        {
            Logger.exception(TAG, "initializeSdk", ex);
            // An exception leaves the flag false so a later call retries from the first check.
            isInitialized = false;
        }
    }

    @Override
    public boolean isInitialized()
    {
        return isInitialized;
    }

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

    /**
     * Only the rewarded module is notified. A cached interstitial and the banner view are left as
     * they are.
     */
    @Override
    public void onActivityDestroy()
    {
        // Drop cache of rewarded video ad
        AdmobModuleRewardedVideo.getInstance().onActivityDestroy();
    }

    //endregion

    //region Private

    private boolean isInitialized = false;

    private AdmobProvider()
    {
    }

    //endregion

}
