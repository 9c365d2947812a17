/*
 * Wraps the Chartboost SDK's interstitial placement, whose id comes from Cfg, as a mediation
 * module. precacheAd asks the SDK to load an ad, isReadyAd asks whether one is cached, and showAd
 * displays it. ChartboostProvider, as the SDK delegate, forwards load, open, click, close and
 * failure callbacks to the package-private on* methods, which report each one to
 * MediationEventsGate. The shared state is isAdCachingNow: precacheAd sets it when it issues a
 * request, and the loaded or failed callback clears it. The catch in precacheAd also clears it.
 * Until the provider is initialized, the public methods return false or do nothing.
 */
package com.belnebex.mediation.chartboost;

import com.belnebex.core.Cfg;
import com.belnebex.core.Logger;
import com.belnebex.enums.AdModule;
import com.belnebex.enums.AdNetwork;
import com.belnebex.mediation.MediationEventsGate;
import com.belnebex.mediation.MediationModuleInterstitial;
import com.belnebex.utils.HlpSilent;
import com.belnebex.utils.UtilsString;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Model.CBError;

public class ChartboostModuleInterstitial implements MediationModuleInterstitial {
    private static final String TAG = "Mediation.Chartboost.Interstitial";
    private static final AdNetwork adNetwork = AdNetwork.CHARTBOOST;

    /**
     * Created lazily by getInstance, so the mediation layer and the provider's callbacks work on
     * the same object and the same caching flag.
     */
    private static ChartboostModuleInterstitial sInstance = null;
    /**
     * True from an issued cache request until onAdLoaded or onAdFailedToLoad runs. While it is
     * true, precacheAd issues no second request.
     */
    private boolean isAdCachingNow = false;
    private final HlpSilent hlpSilent = new HlpSilent();

    private ChartboostModuleInterstitial() { }

    public static synchronized ChartboostModuleInterstitial getInstance() {
        if (sInstance == null) {
            sInstance = new ChartboostModuleInterstitial();
        }
        return sInstance;
    }

    @Override
    public void destroyAd() { }

    @Override
    public boolean showAd() {
        if (!ChartboostProvider.getInstance().isInitialized()) {
            return false;
        }

        try {
            // A missing placement id or an uncached ad makes showAd return false without calling
            // the SDK.
            if (!isReadyAd()) {
                return false;
            }

            // True means only that the show call returned normally. The opened event arrives later
            // through onAdOpened.
            Chartboost.showInterstitial(Cfg.Chartboost_interstitialPlacementId);

            return true;
        } catch (Exception e) {
            Logger.exception(TAG, "showAd", e);
        }

        return false;
    }

    @Override
    public boolean isReadyAd() {
        if (!ChartboostProvider.getInstance().isInitialized()) {
            return false;
        }

        try {
            // The empty-id check also keeps an empty placement id from reaching hasInterstitial.
            if (UtilsString.isNullOrEmpty(Cfg.Chartboost_interstitialPlacementId)) {
                return false;
            }

            return Chartboost.hasInterstitial(Cfg.Chartboost_interstitialPlacementId);
        } catch (Exception e) {
            Logger.exception(TAG, "isReadyAd", e);
        }

        return false;
    }

    @Override
    public void precacheAd() {
        if (!ChartboostProvider.getInstance().isInitialized()) {
            return;
        }

        try {
            // The checks run in order: request already in flight, ad already cached, no placement
            // id, then silent state. Any of them ends the call without contacting the SDK.
            if (isAdCachingNow) {
                return;
            }

            if (isReadyAd()) {
                return;
            }

            if (UtilsString.isNullOrEmpty(Cfg.Chartboost_interstitialPlacementId)) {
                return;
            }

            if (hlpSilent.isSilent()) {
                Logger.debug(TAG, "precacheAd", "Ignore, because has silent-state");
                return;
            }

            // The flag is set before the SDK call. If the call or the event report throws, the
            // catch below clears it again.
            isAdCachingNow = true;

            Chartboost.cacheInterstitial(Cfg.Chartboost_interstitialPlacementId);
            // The start-cache event is reported only after cacheInterstitial returns without
            // throwing.
            MediationEventsGate.getInstance().onInterstitialAdStartCache(adNetwork);
            return;
        } catch (Exception e) {
            Logger.exception(TAG, "precacheAd", e);
            isAdCachingNow = false;
        }
    }

    /**
     * The error's ordinal is recorded in hlpSilent, which can later make precacheAd skip requests.
     * The failure is then reported with both the ordinal and the error's name.
     */
    void onAdFailedToLoad(String location, CBError.CBImpressionError error) {
        try {
            hlpSilent.fixAsSilent(adNetwork, AdModule.INTERSTITIAL, error.ordinal());
            MediationEventsGate.getInstance().onInterstitialAdFailedToLoad(adNetwork, error.ordinal(), error.toString());
        } catch (Exception e) {
            Logger.exception(TAG, "onAdFailedToLoad", e);
        }

        // The flag is cleared outside the try, so a throw while reporting still lets a later
        // precacheAd retry.
        isAdCachingNow = false;
    }

    /**
     * The close is reported first, and then destroyAd runs, which has an empty body here.
     */
    void onAdClosed(String location) {
        MediationEventsGate.getInstance().onInterstitialAdClosed(adNetwork);

        this.destroyAd();
    }

    void onAdLoaded(String location) {
        MediationEventsGate.getInstance().onInterstitialAdLoaded(adNetwork);

        isAdCachingNow = false;
    }

    void onAdOpened(String location) {
        MediationEventsGate.getInstance().onInterstitialAdOpened(adNetwork);
    }

    void onAdClicked(String location) {
        MediationEventsGate.getInstance().onInterstitialAdClicked(adNetwork);
    }
}
