/*
 * Keeps one registry of ad network providers and their banner, interstitial and rewarded video
 * modules, keyed by AdNetwork. initialize loads each provider class by name through reflection, so
 * a network whose class is absent is logged and skipped, and later lookups return null for it.
 * Activity lifecycle calls are forwarded to every registered provider. Each tick pulls networks
 * from the shared init queue in Cfg to start their SDKs, optionally capped per tick.
 */
package com.belnebex.mediation;

import com.belnebex.core.Cfg;
import com.belnebex.core.Logger;
import com.belnebex.enums.AdNetwork;
import com.belnebex.interfaces.IActivityEvents;
import com.belnebex.interfaces.ITickEvents;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Vector;

public class Mediation implements IActivityEvents, ITickEvents {
	private static final String TAG = "Mediation";
	
	private static Mediation sInstance = null;

	/**
	 * Holds at most one provider per network; the module maps hold only networks whose provider
	 * returned a module.
	 */
	private final HashMap<AdNetwork, MediationProvider> providersList = new HashMap<AdNetwork, MediationProvider>();
	private final HashMap<AdNetwork, MediationModuleBanner> modulesBanner = new HashMap<AdNetwork, MediationModuleBanner>();
	private final HashMap<AdNetwork, MediationModuleInterstitial> modulesInterstitial = new HashMap<AdNetwork, MediationModuleInterstitial>();
    private final HashMap<AdNetwork, MediationModuleRewardedVideo> modulesRewardedVideo = new HashMap<AdNetwork, MediationModuleRewardedVideo>();

	private Mediation() {
	}

	public static synchronized Mediation getInstance() {
		if (sInstance == null) {
			sInstance = new Mediation();
		}
		return sInstance;
	}

	private MediationProvider getProvider(AdNetwork adNetwork) {
		return providersList.containsKey(adNetwork) ? providersList.get(adNetwork) : null;
	}

	public MediationModuleBanner getModuleBanner(AdNetwork adNetwork) {
		return modulesBanner.containsKey(adNetwork) ? modulesBanner.get(adNetwork) : null;
	}

	public MediationModuleInterstitial getModuleInterstitial(AdNetwork adNetwork) {
		return modulesInterstitial.containsKey(adNetwork) ? modulesInterstitial.get(adNetwork) : null;
	}

    public MediationModuleRewardedVideo getModuleRewardedVideo(AdNetwork adNetwork) {
        return modulesRewardedVideo.containsKey(adNetwork) ? modulesRewardedVideo.get(adNetwork) : null;
    }

	public void initialize() {
		initializeModules();
	}

	@SuppressWarnings("unchecked")
	void initializeModules() {
		String[] providerClasses = new String[] {
			"com.belnebex.mediation.adcolony.AdColonyProvider",
			"com.belnebex.mediation.admob.AdmobProvider",
            "com.belnebex.mediation.chartboost.ChartboostProvider"
		};
		for (int i = 0; i < providerClasses.length; i++) {
			try {
				// Each listed class must expose a static no-argument getInstance; invoking with a
				// null target calls it statically, and any listed exception skips just that
				// provider.
				Class<? extends MediationProvider> c = (Class<? extends MediationProvider>) Class.forName(providerClasses[i]);
				Method m = c.getDeclaredMethod("getInstance");
				MediationProvider provider = (MediationProvider) m.invoke(null, null);
				initializeProviderAndModules(provider);
				Logger.debug(TAG, "initializeModules", "Provider class [" + providerClasses[i] + "] successfully initialized");
			} catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
				Logger.exception(TAG, "initializeModules", e);
			}
		}
	}
	
	void initializeProviderAndModules(MediationProvider provider) {
		AdNetwork adNetwork = provider.getAdNetwork();
		// The first provider registered for a network wins; a later one reporting the same network
		// is ignored along with its modules.
		if (providersList.containsKey(adNetwork) == false) {
			providersList.put(adNetwork, provider);
			MediationModuleBanner moduleBanner = provider.getInstanceModuleBanner();
			if (moduleBanner != null) {
				modulesBanner.put(adNetwork, moduleBanner);
			}
			MediationModuleInterstitial moduleInterstitial = provider.getInstanceModuleInterstitial();
			if (moduleInterstitial != null) {
				modulesInterstitial.put(adNetwork, moduleInterstitial);
			}
            MediationModuleRewardedVideo moduleRewardedVideo = provider.getInstanceModuleRewardedVideo();
            if (moduleRewardedVideo != null) {
                modulesRewardedVideo.put(adNetwork, moduleRewardedVideo);
            }
		}
	}

	public void onActivityCreate() {
		for (MediationProvider provider : providersList.values()) {
			provider.onActivityCreate();
		}
	}

	public void onActivityDestroy() {
		for (MediationProvider provider : providersList.values()) {
			provider.onActivityDestroy();
		}
	}

	public void onActivityPause() {
		for (MediationProvider provider : providersList.values()) {
			provider.onActivityPause();
		}
	}

	public void onActivityResume() {
		for (MediationProvider provider : providersList.values()) {
			provider.onActivityResume();
		}
	}

	/**
	 * Removes queued networks front first, calling initializeSdk only for registered ones; a
	 * CountPerTick of zero or less drains the queue in one call. Example with limit 1 and queue
	 * [ADMOB, ADCOLONY, CHARTBOOST] where ADCOLONY is unregistered: tick one starts ADMOB and
	 * stops, tick two drops ADCOLONY uncounted and starts CHARTBOOST, and tick three finds the
	 * queue empty.
	 */
	public void onExecTickLogic() {
		int curCount = 0;
		try {
			while (true) {
				Vector<AdNetwork> adNetworks = Cfg.InitAdNetworksQueue;
				if (adNetworks.size() > 0) {
					AdNetwork adNetwork = adNetworks.get(0);
					// The entry is removed before initializeSdk runs, so a network whose SDK start
					// throws is not retried; the exception also ends this tick's loop.
					adNetworks.removeElementAt(0);
					MediationProvider provider = getProvider(adNetwork);
					if (provider != null) {
						provider.initializeSdk();
						curCount++;
					}
					if ((Cfg.InitAdNetworks_CountPerTick > 0) && (curCount >= Cfg.InitAdNetworks_CountPerTick)) {
						break;
					}
				} else {
					break;
				}
			}
		} catch (Exception e) {
			Logger.exception(TAG, "onExecTickLogic", e);
		}
	}
}
