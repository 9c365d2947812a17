package com.belnebex.utils;

import com.belnebex.core.Cfg;
import com.belnebex.core.Logger;
import com.belnebex.enums.AdModule;
import com.belnebex.enums.AdNetwork;

/**
 * Keeps an ad module quiet after a load failure, for the network's seconds in the "silent" table
 * that the sync delivers (0: not silent).
 */
public class HlpSilent
{
	private static final String TAG = "Utils.HlpSilent";

	private long silentUntilTsMs = 0;

	/**
	 * Each failure restarts the quiet period from now and replaces any earlier end. A timeout of 0
	 * ends it at once.
	 */
	public void fixAsSilent(AdNetwork adNetwork, AdModule adModule, int errorCode)
	{
		int timeout = Cfg.getSilentTimeout(adNetwork.getShortcut());
		// 1000L keeps the product a long. For example, 30 s gives now + 30000 ms.
		silentUntilTsMs = UtilsDateTime.getTsMsNow() + timeout * 1000L;
		Logger.debug(TAG, "fixAsSilent", adNetwork + " " + adModule + " Error Code#" + errorCode + ": silent for " + timeout + " s");
	}

	public boolean isSilent()
	{
		// The check is strict, so the module is no longer silent from the end instant on.
		return UtilsDateTime.getTsMsNow() < silentUntilTsMs;
	}
}
