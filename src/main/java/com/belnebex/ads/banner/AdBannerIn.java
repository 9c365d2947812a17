/*
 * Drives banner mediation as a state machine. While it is activated, each tick asks the networks
 * from Cfg.BannerAdNetworksQueue in turn until one module's loadAd accepts, then waits for that
 * module's loaded or failed callback. A loaded banner is kept until Cfg.BannerForcedRefresh
 * seconds pass; it is then destroyed so the next tick requests another. Deactivation, activity
 * destruction or a load failure destroy the active banner through destroyActiveBannerIfAllow.
 * Start and stop each run one tick at once.
 */
package com.belnebex.ads.banner;

import com.belnebex.core.Cfg;
import com.belnebex.core.Logger;
import com.belnebex.enums.AdNetwork;
import com.belnebex.interfaces.IActivityEvents;
import com.belnebex.interfaces.ITickEvents;
import com.belnebex.mediation.Mediation;
import com.belnebex.mediation.MediationModuleBanner;
import com.belnebex.utils.UtilsDateTime;

import java.util.Vector;

public class AdBannerIn implements IActivityEvents, ITickEvents, AdBannerEvents
{
	private static final String TAG = "Ads.AdBannerIn";

	private static AdBannerIn sInstance;
	/**
	 * Working copy of the configured order, consumed from the front. It is refilled only once
	 * empty, so successive requests rotate through the networks instead of restarting at the
	 * first.
	 */
	private final Vector<AdNetwork> adNetworksQueue = new Vector<>();
	private boolean isAdBannerActivated = false;
	private AdBanner.UniversalBannerSize bannerSize = AdBanner.UniversalBannerSize.BANNER_HEIGHT_50;
	/**
	 * UNDEFINED means no module currently owns a banner; the loading and loaded flags describe
	 * that module's state.
	 */
	private AdNetwork activeBanner_adNetwork = AdNetwork.UNDEFINED;
	private boolean activeBanner_isLoading = false;
	private boolean activeBanner_isLoaded = false;
	private long activeBanner_didLoadedAtTs = 0;

	private AdBannerIn() { }

	public static synchronized AdBannerIn getInstance()
	{
		if (sInstance == null) sInstance = new AdBannerIn();
		return sInstance;
	}

	void destroyActiveBannerIfAllow()
	{
		// Only a network whose module accepted a load has an ad to destroy. The two flags below
		// are cleared in every case.
		if (activeBanner_adNetwork != AdNetwork.UNDEFINED)
		{
			Logger.debug(TAG, "destroyActiveBannerIfAllow", "Executed for AdNetwork[" + activeBanner_adNetwork.toString() + "]");
			MediationModuleBanner module = Mediation.getInstance().getModuleBanner(activeBanner_adNetwork);
			if (module != null) module.destroyAd();
			activeBanner_adNetwork = AdNetwork.UNDEFINED;
		}
		activeBanner_isLoading = false;
		activeBanner_isLoaded = false;
	}
	public AdBanner.UniversalBannerSize getBannerSize()
	{
		return bannerSize;
	}
	@Override
	public void onActivityCreate()
	{
		AdBannerHolder.getInstance().onActivityCreate();
	}
	@Override
	public void onActivityDestroy()
	{
		destroyActiveBannerIfAllow();
		AdBannerHolder.getInstance().onActivityDestroy();
	}
	@Override
	public void onActivityPause()
	{
		AdBannerHolder.getInstance().onActivityPause();
	}
	@Override
	public void onActivityResume()
	{
		AdBannerHolder.getInstance().onActivityResume();
	}
	@Override
	public void onBannerAdClicked(AdNetwork adNetwork)
	{
	}
	@Override
	public void onBannerAdFailedToLoad(AdNetwork adNetwork, int errorCode, String errorMessage)
	{
		// The next tick then asks the following network left in the queue.
		activeBanner_isLoading = false;
		destroyActiveBannerIfAllow();
	}
	@Override
	public void onBannerAdLoaded(AdNetwork adNetwork)
	{
		activeBanner_isLoading = false;
		// A load that finishes after stopRequestsAndHideBanner is destroyed instead of kept.
		if (isAdBannerActivated == true)
		{
			activeBanner_isLoaded = true;
			activeBanner_didLoadedAtTs = UtilsDateTime.getTsMsNow();
		}
		else destroyActiveBannerIfAllow();
	}
	@Override
	public void onBannerAdStartLoading(AdNetwork adNetwork)
	{
	}
	@Override
	public void onExecTickLogic()
	{
		if (isAdBannerActivated == true)
		{
			requestNewBannerIfAllow();
			// Until a banner has loaded, the tick ends here, so a banner still loading is never
			// forced out.
			if (activeBanner_isLoaded == false) return;
			float bannerLifeTimeS = UtilsDateTime.getSecondsAfterTsMs(activeBanner_didLoadedAtTs);
			// Example: with BannerForcedRefresh 30 and a banner loaded 12 s ago, the tick returns.
			// At 30 s or later it falls through and destroys the banner. With 0 or less the banner
			// is kept. This line is also reached directly while deactivated.
			if ((bannerLifeTimeS < Cfg.BannerForcedRefresh) || (Cfg.BannerForcedRefresh <= 0)) return;
		}
		destroyActiveBannerIfAllow();
	}
	void requestNewBannerIfAllow()
	{
		// Only one banner at a time: nothing new is requested while one is in flight or showing.
		if (activeBanner_isLoading == true) return;
		if (activeBanner_isLoaded == true) return;
		try
		{
			if (adNetworksQueue.size() == 0)
			{
				Vector<AdNetwork> mediationAdNetworks = Cfg.BannerAdNetworksQueue;
				if (mediationAdNetworks.size() == 0) return;
				adNetworksQueue.addAll(mediationAdNetworks);
			}

			activeBanner_adNetwork = AdNetwork.UNDEFINED;
			// Marked as loading before any module is asked; this is reset below if none accepts.
			activeBanner_isLoading = true;

			while (adNetworksQueue.size() > 0)
			{
				AdNetwork adNetwork = adNetworksQueue.elementAt(0);
				// Each network is removed whether or not it accepts, so a missing or refusing
				// module cannot stall the queue. A tick that empties the queue without a taker
				// waits for the next tick to refill it.
				adNetworksQueue.removeElementAt(0);
				MediationModuleBanner module = Mediation.getInstance().getModuleBanner(adNetwork);
				if ((module != null) && (module.loadAd() == true))
				{
					activeBanner_adNetwork = adNetwork;
					break;
				}
			}
			if (activeBanner_adNetwork == AdNetwork.UNDEFINED)
			{
				activeBanner_isLoading = false;
				Logger.debug(TAG, "requestNewBannerIfAllow", "Failed to find ready-to-use AdNetwork");
			}
		}
		catch (Exception ex) { Logger.exception(TAG, "requestNewBannerIfAllow", ex); }
	}
	public void startRequestAndShowBanner(AdBanner.UniversalBannerSize bannerSize)
	{
		// Repeated start calls are ignored, so bannerSize cannot change while active; a stop is
		// needed before switching size.
		if (isAdBannerActivated == true) return;
		isAdBannerActivated = true;
		this.bannerSize = bannerSize;
		onExecTickLogic();
	}
	public void stopRequestsAndHideBanner()
	{
		if (isAdBannerActivated == false) return;
		isAdBannerActivated = false;
		// With the flag now false, this tick skips requesting and goes straight to destroying the
		// active banner.
		onExecTickLogic();
	}
}
