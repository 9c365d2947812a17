/*
 * Loads and tears down an AdMob banner view for the mediation layer as a lazily created singleton
 * that also serves as its own AdListener, forwarding callbacks to MediationEventsGate. loadAd
 * builds a fresh AdView sized from the banner setting, hands it to AdBannerHolder and then issues
 * the request. destroyAd detaches the view from the holder and destroys it. Both do nothing unless
 * AdmobProvider reports that it is initialized. A HlpSilent instance records load failure codes
 * and blocks further loads while it reports a silent state.
 */
package com.belnebex.mediation.admob;

import android.view.View;

import com.belnebex.ads.banner.AdBannerHolder;
import com.belnebex.ads.banner.AdBannerIn;
import com.belnebex.core.Cfg;
import com.belnebex.core.Controller;
import com.belnebex.core.Logger;
import com.belnebex.enums.AdModule;
import com.belnebex.enums.AdNetwork;
import com.belnebex.mediation.MediationEventsGate;
import com.belnebex.mediation.MediationModuleBanner;
import com.belnebex.utils.HlpSilent;
import com.belnebex.utils.UtilsString;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * Module to work with "banner" advertising units
 * @see MediationModuleBanner
 */
public class AdmobModuleBanner extends AdListener implements MediationModuleBanner
{
    //region Fields

    private final static String TAG = "Mediation.Admob.Banner";
    private final static AdNetwork adNetwork = AdNetwork.ADMOB;

    /**
     * Failure tracker for this module: onAdFailedToLoad feeds it and loadAd consults it before
     * each request.
     */
    private final HlpSilent hlpSilent;

    //endregion

    //region Public constructors

    // Singleton
    private static AdmobModuleBanner sInstance = null;

    /**
     * Singleton
     */
    public static synchronized AdmobModuleBanner getInstance()
    {
        if(null == sInstance)
            sInstance = new AdmobModuleBanner();

        return sInstance;
    }

    //endregion

    //region Public - MediationModuleBanner

    @Override
    public void destroyAd()
    {
        if(!AdmobProvider.getInstance().isInitialized())
            return;

        try
        {
            // The holder drops the view before the view is destroyed. This call runs even when
            // mBannerView is null.
            AdBannerHolder.getInstance().dropBannerView(mBannerView);

            if(null != mBannerView)
            {
                // The listener is cleared before destroy so this singleton stops receiving
                // callbacks from the old view.
                mBannerView.setAdListener(null);
                mBannerView.destroy();
                mBannerView = null;
            }
        }
        catch(Exception ex)
        {
            Logger.exception(TAG, "destroyAd", ex);
            // Even on failure the reference is cleared, so the next loadAd starts from a new view.
            mBannerView = null;
        }
    }

    @Override
    public boolean loadAd()
    {
        if(!AdmobProvider.getInstance().isInitialized())
            return false;

        try
        {
            if(UtilsString.isNullOrEmpty(Cfg.Admob_bannerUnitId))
                return false;

            if(null == Controller.getAppContext())
                return false;

            // While HlpSilent reports silence, no view is created and no event is sent; the caller
            // just gets false.
            if(hlpSilent.isSilent())
            {
                Logger.debug(TAG, "loadAd", "Ignore, because has silent-state");
                return false;
            }

            // Defaults to the standard banner size. Only BANNER_HEIGHT_90 selects the leaderboard
            // size; any other banner setting keeps the default.
            AdSize mAdSize = AdSize.BANNER;
            switch(AdBannerIn.getInstance().getBannerSize())
            {
                case BANNER_HEIGHT_90:
                    mAdSize = AdSize.LEADERBOARD;
                    break;
            }

            // Each call creates a new AdView and overwrites whatever reference mBannerView held.
            mBannerView = new AdView(Controller.getAppContext());
            mBannerView.setAdUnitId(Cfg.Admob_bannerUnitId);
            mBannerView.setAdSize(mAdSize);

            // If the holder refuses the view, it is destroyed and the reference dropped, so
            // destroyAd does not act on a view that was never attached.
            if(!AdBannerHolder.getInstance().addBannerView(mBannerView))
            {
                mBannerView.destroy();
                mBannerView = null;
                return false;
            }

            // The listener is attached only after the holder has accepted the view. The
            // start-loading event is sent right after the request is issued, before any result
            // arrives.
            mBannerView.setAdListener(this);
            mBannerView.loadAd(AdmobProvider.getInstance().getAdRequest());
            MediationEventsGate.getInstance().onBannerAdStartLoading(adNetwork);
            return true;
        }
        catch (Exception ex)
        {
            Logger.exception(TAG, "loadAd", ex);
            // The reference is cleared so a later load builds a fresh view.
            mBannerView = null;
        }

        return false;
    }

    //endregion

    //region Public - AdListener implementation

    @Override
    public void onAdClicked()
    {
        MediationEventsGate.getInstance().onBannerAdClicked(adNetwork);
    }

    @Override
    public void onAdClosed()
    {
        // Not used in current mediation module
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError)
    {
        // The error code goes to HlpSilent first, so the silent state is in place before the gate
        // hears of the failure. The failure is reported with an empty message.
        hlpSilent.fixAsSilent(adNetwork, AdModule.BANNER, loadAdError.getCode());
        MediationEventsGate.getInstance().onBannerAdFailedToLoad(adNetwork, loadAdError.getCode(), "");
    }

    @Override
    public void onAdOpened() {
        // Opening the ad is reported to the gate as a click, the same event onAdClicked sends.
        MediationEventsGate.getInstance().onBannerAdClicked(adNetwork);
    }

    @Override
    public void onAdLoaded()
    {
        try
        {
            if(null != mBannerView)
            {
                // Switching the view to GONE and back to VISIBLE makes it go through a visibility
                // change and layout again now that content has arrived.
                mBannerView.setVisibility(View.GONE);
                mBannerView.setVisibility(View.VISIBLE);
            }
            MediationEventsGate.getInstance().onBannerAdLoaded(adNetwork);
        }
        catch (Exception ex)
        {
            // ignored
        }
    }

    //endregion

    //region Private

    private AdView mBannerView = null;

    //endregion

    //region Private constructors

    private AdmobModuleBanner()
    {
        hlpSilent = new HlpSilent();
    }

    //endregion
}
