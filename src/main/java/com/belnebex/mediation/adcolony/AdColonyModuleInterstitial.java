/*
 * Loads and shows interstitials for AdNetwork.ADCOLONY as a lazy singleton that serves both as the
 * mediation module and as the SDK's listener. precacheAd sets isAdCachingNow and starts a request.
 * onRequestFilled stores the returned ad, onRequestNotFilled marks the module silent, and both
 * clear the flag. isReadyAd and showAd use the stored ad, while close and expiry drop it through
 * destroyAd. Each outcome is reported to MediationEventsGate.
 */
package com.belnebex.mediation.adcolony;

import com.adcolony.sdk.b_2;
import com.adcolony.sdk.k;
import com.adcolony.sdk.l;
import com.adcolony.sdk.o;
import com.belnebex.core.Cfg;
import com.belnebex.core.Logger;
import com.belnebex.enums.AdModule;
import com.belnebex.enums.AdNetwork;
import com.belnebex.mediation.MediationEventsGate;
import com.belnebex.mediation.MediationModuleInterstitial;
import com.belnebex.utils.HlpSilent;
import com.belnebex.utils.UtilsString;

public class AdColonyModuleInterstitial extends l implements MediationModuleInterstitial {

	private static final String TAG = "Mediation.AdColony.Interstitial";

	/**
	 * Sent with failure reports, so the gate records them as ":500" or ":501" suffixes.
	 */
	private static final int kERROR_CODE_FAILED_LOAD = 500;
	private static final int kERROR_CODE_AD_EXPIRED = 501;
	private static final AdNetwork adNetwork = AdNetwork.ADCOLONY;

	private static AdColonyModuleInterstitial sInstance = null;
	public static synchronized AdColonyModuleInterstitial getInstance() {
		if (sInstance == null) {
			sInstance = new AdColonyModuleInterstitial();
		}
		return sInstance;
	}

	private final HlpSilent hlpSilent;
	private k adColonyInterstitial;
	/**
	 * Guards against overlapping requests. It is set just before a request and cleared by either
	 * request callback or when starting the request throws.
	 */
	private boolean isAdCachingNow;

	private AdColonyModuleInterstitial() {
		hlpSilent = new HlpSilent();
    	adColonyInterstitial = null;
		isAdCachingNow = false;
	}

    @Override
    public void destroyAd() {
		// Only clears the references; when the provider is not initialized, the stored ad and flag
		// stay as they are.
		if (! AdColonyProvider.getInstance().isInitialized()) return;
		try {
			adColonyInterstitial = null;
			isAdCachingNow = false;
		} catch (Exception e) {
			Logger.exception(TAG, "destroyAd", e);
		}
    }

    @Override
    public boolean isReadyAd() {
		if (! AdColonyProvider.getInstance().isInitialized()) return false;
        try {
            if (adColonyInterstitial == null) return false;
            // If x() on the stored ad returns true, the ad is reported as a load failure with code
            // 501 and dropped, so a later precacheAd can request a new one.
            if (adColonyInterstitial.x()) {
				onExpiring(adColonyInterstitial);
				return false;
			}
            return true;
        } catch (Exception e) {
            Logger.exception(TAG, "isReadyAd", e);         
            return false;
        }		
    }

    @Override
	public boolean showAd() {
		if (! AdColonyProvider.getInstance().isInitialized()) return false;
		try {
			// Going through isReadyAd sends a stale ad down the expiry path instead of showing it.
			// The result is whatever J() returns.
			if (! isReadyAd()) return false;
			return adColonyInterstitial.J();
		} catch (Exception e) {
			Logger.exception(TAG, "showAd", e);
            return false;
		}
	}

    @Override
    public void precacheAd() {
		if (! AdColonyProvider.getInstance().isInitialized()) return;
        try {
            // Each guard returns without a request or event: already loading, already holding a
            // usable ad, no zone id configured, or silent after an unfilled request.
            if (isAdCachingNow) return;
            if (isReadyAd()) return;
            if (UtilsString.isNullOrEmpty(Cfg.AdColony_interstitialZoneId)) return;
			if (hlpSilent.isSilent()) {
				Logger.debug(TAG, "precacheAd", "Ignore, because has silent-state");
				return;
			}
			isAdCachingNow = true;
            b_2.o(Cfg.AdColony_interstitialZoneId, this);
			MediationEventsGate.getInstance().onInterstitialAdStartCache(adNetwork);
        } catch (Exception e) {
			Logger.exception(TAG, "precacheAd", e);
        	isAdCachingNow = false;
        }
    }

	@Override
	public void onRequestFilled(k adColonyInterstitial) {
    	try {
			this.adColonyInterstitial = adColonyInterstitial;
			MediationEventsGate.getInstance().onInterstitialAdLoaded(adNetwork);
		} catch (Exception e) {
			Logger.exception(TAG, "onRequestFilled", e);
		}
		// Cleared outside the try, so the flag resets even if storing or reporting throws.
		isAdCachingNow = false;
	}

	@Override
	public void onRequestNotFilled(o zone) {
		try {
			adColonyInterstitial = null;
			// Marks the module silent with code 500; precacheAd then returns at its silent check
			// for as long as HlpSilent reports silent.
			hlpSilent.fixAsSilent(adNetwork, AdModule.INTERSTITIAL, kERROR_CODE_FAILED_LOAD);
			MediationEventsGate.getInstance().onInterstitialAdFailedToLoad(adNetwork, kERROR_CODE_FAILED_LOAD, "NotFilled");
		} catch (Exception e) {
			Logger.exception(TAG, "onRequestNotFilled", e);
		}
		isAdCachingNow = false;
	}

	@Override
	public void onExpiring(k ad) {
		MediationEventsGate.getInstance().onInterstitialAdFailedToLoad(adNetwork, kERROR_CODE_AD_EXPIRED, "Expired");
		destroyAd();
	}

	@Override
	public void onOpened(k ad) {
		MediationEventsGate.getInstance().onInterstitialAdOpened(adNetwork);
	}

	@Override
	public void onClosed(k ad) {
		MediationEventsGate.getInstance().onInterstitialAdClosed(adNetwork);
		// Dropping the ad after close makes isReadyAd false until the next precacheAd is filled.
		destroyAd();
	}

	@Override
	public void onClicked(k ad) {
		MediationEventsGate.getInstance().onInterstitialAdClicked(adNetwork);
	}

	@Override public void onAudioStarted(k ad) { }
	@Override public void onAudioStopped(k ad) { }
	@Override public void onIAPEvent(k ad, String product_id, int engagement_type) { }
	@Override public void onLeftApplication(k ad) { }

}
