/*
 * Loads and plays rewarded videos for AdNetwork.ADCOLONY as a lazy singleton that serves as the
 * mediation module and the SDK's listener. Loading follows the interstitial module's flow:
 * precacheAd, then onRequestFilled or onRequestNotFilled, with isAdCachingNow blocking overlapping
 * requests. Playing adds reward tracking. playAd resets the last* fields, onReward overwrites
 * them, and onClosed reports them to MediationEventsGate before dropping the ad.
 */
package com.belnebex.mediation.adcolony;

import com.adcolony.sdk.b_2;
import com.adcolony.sdk.c_2;
import com.adcolony.sdk.k;
import com.adcolony.sdk.l;
import com.adcolony.sdk.m;
import com.adcolony.sdk.n;
import com.adcolony.sdk.o;
import com.belnebex.core.Cfg;
import com.belnebex.core.Logger;
import com.belnebex.enums.AdModule;
import com.belnebex.enums.AdNetwork;
import com.belnebex.enums.RewardedVideoFinishState;
import com.belnebex.mediation.MediationEventsGate;
import com.belnebex.mediation.MediationModuleRewardedVideo;
import com.belnebex.utils.HlpSilent;
import com.belnebex.utils.UtilsString;

public class AdColonyModuleRewardedVideo extends l implements MediationModuleRewardedVideo, n {

	private static final String TAG = "Mediation.AdColony.RewardedVideo";

	private static final int kERROR_CODE_FAILED_LOAD = 500;
	private static final int kERROR_CODE_AD_EXPIRED = 501;
	private static final AdNetwork adNetwork = AdNetwork.ADCOLONY;

	private static AdColonyModuleRewardedVideo sInstance = null;
	public static synchronized AdColonyModuleRewardedVideo getInstance() {
		if (sInstance == null) {
			sInstance = new AdColonyModuleRewardedVideo();
		}
		return sInstance;
	}

	private final HlpSilent hlpSilent;
	private k adColonyRewardedVideo;
	private boolean isAdCachingNow;

	/**
	 * Outcome of the current play. playAd resets these, onReward fills them, and onClosed reads
	 * them; they start as null, 0 and null before the first play.
	 */
	private RewardedVideoFinishState lastFinishState;
	private int lastRewardAmount;
	private String lastRewardCurrency;

	private AdColonyModuleRewardedVideo() {
		hlpSilent = new HlpSilent();
    	adColonyRewardedVideo = null;
		isAdCachingNow = false;
	}

    @Override
    public void destroyAd() {
		if (! AdColonyProvider.getInstance().isInitialized()) return;
		try {
			adColonyRewardedVideo = null;
			// Only references are cleared; when the provider is not initialized, nothing changes.
			isAdCachingNow = false;
		} catch (Exception e) {
			Logger.exception(TAG, "destroyAd", e);
		}
    }

    @Override
    public boolean isReadyAd() {
		if (! AdColonyProvider.getInstance().isInitialized()) return false;
        try {
            if (adColonyRewardedVideo == null) return false;
            // If x() on the stored ad returns true, it is reported as a load failure with code 501
            // and dropped instead of being played.
            if (adColonyRewardedVideo.x()) {
				onExpiring(adColonyRewardedVideo);
				return false;
			}
            return true;
        } catch (Exception e) {
            Logger.exception(TAG, "isReadyAd", e);         
            return false;
        }		
    }

    @Override
	public boolean playAd() {
		if (! AdColonyProvider.getInstance().isInitialized()) return false;
		try {
			// A stale ad is routed to the expiry path here, before any reward state is reset.
			if (! isReadyAd()) return false;
			b_2.q(this);
			// Defaults to a skipped play with no reward, so a close with no onReward in between
			// reports SKIPPED, 0 and "".
			lastFinishState = RewardedVideoFinishState.SKIPPED;
			lastRewardAmount = 0;
			lastRewardCurrency = "";
			// Returns whatever J() reports; the reward state is already reset even if this returns
			// false.
			return adColonyRewardedVideo.J();
		} catch (Exception e) {
			Logger.exception(TAG, "playAd", e);
            return false;
		}
	}

    @Override
    public void precacheAd() {
		if (! AdColonyProvider.getInstance().isInitialized()) return;
        try {
            // Same guard order as the interstitial module: loading, ready, no zone id, silent.
            // Each returns without a request.
            if (isAdCachingNow) return;
            if (isReadyAd()) return;
            if (UtilsString.isNullOrEmpty(Cfg.AdColony_rewardedVideoZoneId)) return;
			if (hlpSilent.isSilent()) {
				Logger.debug(TAG, "precacheAd", "Ignore, because has silent-state");
				return;
			}
			// Set before the request, so a second precacheAd call while it is pending returns at
			// the first guard.
			isAdCachingNow = true;
            c_2 adOptions = new c_2()
                    .a(false)
                    .b(false);
            b_2.p(Cfg.AdColony_rewardedVideoZoneId, this, adOptions);
			MediationEventsGate.getInstance().onRewardedVideoAdStartCache(adNetwork);
        } catch (Exception e) {
			Logger.exception(TAG, "precacheAd", e);
        	isAdCachingNow = false;
        }
    }

	@Override
	public void onRequestFilled(k adColonyRewardedVideo) {
    	try {
			this.adColonyRewardedVideo = adColonyRewardedVideo;
			MediationEventsGate.getInstance().onRewardedVideoAdLoaded(adNetwork);
		} catch (Exception e) {
			Logger.exception(TAG, "onRequestFilled", e);
		}
		isAdCachingNow = false;
	}

	@Override
	public void onRequestNotFilled(o zone) {
		try {
			adColonyRewardedVideo = null;
			// Silences the rewarded module with code 500, independently of the interstitial
			// module's own HlpSilent.
			hlpSilent.fixAsSilent(adNetwork, AdModule.REWARDED_VIDEO, kERROR_CODE_FAILED_LOAD);
			MediationEventsGate.getInstance().onRewardedVideoAdFailedToLoad(adNetwork, kERROR_CODE_FAILED_LOAD, "NotFilled");
		} catch (Exception e) {
			Logger.exception(TAG, "onRequestNotFilled", e);
		}
		// Reset outside the try so a failed report cannot leave the module stuck in the loading
		// state.
		isAdCachingNow = false;
	}

	@Override
	public void onExpiring(k ad) {
		MediationEventsGate.getInstance().onRewardedVideoAdFailedToLoad(adNetwork, kERROR_CODE_AD_EXPIRED, "Expired");
		destroyAd();
	}

	@Override
	public void onOpened(k ad) {
		MediationEventsGate.getInstance().onRewardedVideoAdOpened(adNetwork);
	}

	@Override
	public void onClosed(k ad) {
		// Reports the outcome gathered since playAd, then drops the ad so a new one must be
		// cached.
		MediationEventsGate.getInstance().onRewardedVideoAdClosed(adNetwork, lastFinishState, lastRewardAmount, lastRewardCurrency);
		destroyAd();
	}

	@Override
	public void onClicked(k ad) {
		MediationEventsGate.getInstance().onRewardedVideoAdClicked(adNetwork);
	}

	@Override
	public void onReward(m reward) {
		// c() true maps to COMPLETED and false to ERROR. A reward with c() true and a() of 10
		// makes the next close report COMPLETED with amount 10 and currency b().
		lastFinishState = reward.c() ? RewardedVideoFinishState.COMPLETED : RewardedVideoFinishState.ERROR;
		lastRewardAmount = reward.a();
		lastRewardCurrency = reward.b();
	}

	@Override public void onAudioStarted(k ad) { }
	@Override public void onAudioStopped(k ad) { }
	@Override public void onIAPEvent(k ad, String product_id, int engagement_type) { }
	@Override public void onLeftApplication(k ad) { }

}
