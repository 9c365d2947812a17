/*
 * Precaches and shows one AdMob interstitial for the mediation layer as a lazily created
 * singleton. precacheAd starts an asynchronous load, and its callback either stores the ad in
 * mInterstitialAd or records the failure with HlpSilent. isReadyAd tests that field, and showAd
 * attaches full-screen callbacks and shows the ad on the app activity. Dismissal or a failed show
 * clears the field through destroyAd, so the next precacheAd can load again. Every event goes
 * through MediationEventsGate, and apart from destroyAd each public call does nothing or returns
 * false until AdmobProvider is initialized.
 */
package com.belnebex.mediation.admob;

import com.belnebex.core.Cfg;
import com.belnebex.core.Controller;
import com.belnebex.core.Logger;
import com.belnebex.enums.AdModule;
import com.belnebex.enums.AdNetwork;
import com.belnebex.mediation.MediationEventsGate;
import com.belnebex.mediation.MediationModuleInterstitial;
import com.belnebex.utils.HlpSilent;
import com.belnebex.utils.UtilsString;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Module to work with "interstitial" advertising units
 * @see MediationModuleInterstitial
 */
public class AdmobModuleInterstitial extends AdListener implements MediationModuleInterstitial
{
    //region Fields

    private final static String TAG = "Mediation.Admob.Interstitial";
    private final static AdNetwork adNetwork = AdNetwork.ADMOB;

    private final HlpSilent hlpSilent;

    //endregion

    //region Public constructors

    // Singleton
    private static AdmobModuleInterstitial sInstance = null;

    /**
     * Singleton
     */
    public static synchronized AdmobModuleInterstitial getInstance()
    {
        if(null == sInstance)
            sInstance = new AdmobModuleInterstitial();

        return sInstance;
    }

    //endregion

    //region Public - MediationModuleInterstitial

    @Override
    public void destroyAd()
    {
        try
        {
            // Only the reference is dropped. That makes isReadyAd false and lets precacheAd
            // request a new ad.
            mInterstitialAd = null;
        }
        catch (Exception ex)
        {
            Logger.exception(TAG, "destroyAd", ex);
        }
    }

    @Override
    public boolean isReadyAd()
    {
        if(!AdmobProvider.getInstance().isInitialized())
            return false;

        try
        {
            // Ready only means a loaded ad object is held; nothing else about the ad is checked.
            return mInterstitialAd != null;
        }
        catch(Exception ex)
        {
            Logger.exception(TAG, "isReadyAd", ex);
            return false;
        }
    }

    @Override
    public void precacheAd()
    {
        if(!AdmobProvider.getInstance().isInitialized())
            return;

        try
        {
            // A held ad blocks a new request. The field stays null while a request is pending, so
            // calling again before the callback fires issues another request.
            if(null != mInterstitialAd)
                return;

            if(isReadyAd())
                return;

            if(null == Controller.getAppContext())
                return;

            if(UtilsString.isNullOrEmpty(Cfg.Admob_interstitialUnitId))
                return;

            // While HlpSilent reports silence, loading is skipped and no event is sent.
            if(hlpSilent.isSilent())
            {
                Logger.debug(TAG, "precacheAd", "Ignore, because has silent-state");
                return;
            }

            InterstitialAd.load(
                    Controller.getAppContext(),
                    Cfg.Admob_interstitialUnitId,
                    AdmobProvider.getInstance().getAdRequest(),
                    new InterstitialAdLoadCallback()
                    {
                        @Override
                        public void onAdFailedToLoad(LoadAdError adError)
                        {
                            mInterstitialAd = null;
                            // The failure code is recorded before the gate is told, so the silent
                            // state already applies to the next precacheAd.
                            hlpSilent.fixAsSilent(adNetwork, AdModule.INTERSTITIAL, adError.getCode());
                            MediationEventsGate.getInstance().onInterstitialAdFailedToLoad(adNetwork, adError.getCode(), adError.getMessage());
                        }

                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd)
                        {
                            mInterstitialAd = interstitialAd;
                            MediationEventsGate.getInstance().onInterstitialAdLoaded(adNetwork);
                        }
                    });

            // Start-of-cache is sent right after the request is issued, so it ordinarily reaches
            // the gate before the loaded or failed event from the callback.
            MediationEventsGate.getInstance().onInterstitialAdStartCache(adNetwork);
        }
        catch(Exception ex)
        {
            Logger.exception(TAG, "precacheAd", ex);
            // Clearing the field here keeps isReadyAd false after a request that threw while
            // starting.
            mInterstitialAd = null;
        }
    }

    @Override
    public boolean showAd()
    {
        if(!AdmobProvider.getInstance().isInitialized())
            return false;

        try
        {
            if(!isReadyAd())
                return false;

            // Callbacks are set before show so the opened and closed events are reported. A failed
            // show is reported as a close, and both close paths drop the ad.
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback()
            {
                @Override
                public void onAdDismissedFullScreenContent()
                {
                    MediationEventsGate.getInstance().onInterstitialAdClosed(adNetwork);
                    destroyAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError)
                {
                    MediationEventsGate.getInstance().onInterstitialAdClosed(adNetwork);
                    destroyAd();
                }

                @Override
                public void onAdShowedFullScreenContent()
                {
                    MediationEventsGate.getInstance().onInterstitialAdOpened(adNetwork);
                }
            });

            // true means the show was requested, not that the ad appeared; the opened event comes
            // later from onAdShowedFullScreenContent.
            mInterstitialAd.show(Controller.getAppActivity());
            return true;
        }
        catch (Exception ex)
        {
            Logger.exception(TAG, "showAd", ex);
        }

        return false;
    }

    //endregion

    //region Private

    private InterstitialAd mInterstitialAd = null;

    //endregion

    //region Private constructors

    private AdmobModuleInterstitial()
    {
        hlpSilent = new HlpSilent();
    }

    //endregion
}
