package com.belnebex.ads.banner;

import com.belnebex.enums.AdNetwork;

/**
 * Callbacks a mediation banner module reports through as an ad starts loading, loads, fails or is
 * clicked, each tagged with its network.
 */
public interface AdBannerEvents
{
	void onBannerAdClicked(AdNetwork adNetwork);
	void onBannerAdFailedToLoad(AdNetwork adNetwork, int errorCode, String errorMessage);
	void onBannerAdLoaded(AdNetwork adNetwork);
	void onBannerAdStartLoading(AdNetwork adNetwork);
}
