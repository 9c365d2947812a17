/*
 * Coordinates interstitial ads over the ordered network list in Cfg.InterstitialAdNetworksQueue,
 * asking each network's mediation module in turn. isReady first applies two time gates unless
 * forced: seconds since the controller was initialized must reach the sleep timeout, and seconds
 * since the last shown ad must reach the pace timeout. It then asks the modules whether they hold
 * an ad. showAd repeats that check and records when a module actually shows an ad, which feeds the
 * pacing gate. Tick calls refill the modules' caches through precacheAds once the sync-cache
 * interval has passed, and the activity and ad-event callbacks do nothing.
 */
package com.belnebex.ads.interstitial;

import com.belnebex.core.Cfg;
import com.belnebex.core.Controller;
import com.belnebex.core.Logger;
import com.belnebex.enums.AdNetwork;
import com.belnebex.interfaces.IActivityEvents;
import com.belnebex.interfaces.ITickEvents;
import com.belnebex.mediation.Mediation;
import com.belnebex.mediation.MediationModuleInterstitial;
import com.belnebex.utils.UtilsDateTime;

import java.util.Vector;

public class AdInterstitialIn implements IActivityEvents, ITickEvents, AdInterstitialEvents {
  private static final String TAG = "Ads.AdInterstitialIn";

  /** Singleton instance of this class */
  private static AdInterstitialIn sInstance = null;
  /**
   * Created lazily on first use; the method is synchronized so concurrent first calls still end up
   * with one shared instance.
   */
  public static synchronized AdInterstitialIn getInstance() {
    if (sInstance == null) {
      sInstance = new AdInterstitialIn();
    }
    return sInstance;
  }

  /**
   * Stays 0 until a precacheAds pass gets through its whole loop, and the tick logic compares
   * against it.
   */
  private long lastSyncCacheTsMs =0;
  /**
   * 0 means no ad has been shown yet, and isReady skips the pacing check in that case.
   */
  private long lastAdShowedTsMs =0;

  private AdInterstitialIn() {
  }

  boolean isReady(boolean isReadyForced) {
    try {
      // An empty queue gives false even for a forced check.
      if (Cfg.InterstitialAdNetworksQueue.size() == 0) {
        Logger.debug(TAG, "isReady", "NO! AdNetwork queue is empty");
        return false;
      } else {
        // A forced check skips only the two timeouts; a module must still report a ready ad.
        if (!isReadyForced) {
          if (Cfg.InterstitialSleepTimeout > 0) {
            float secondsSinceInitialized = Controller.getInstance().getSecondsSinceInitialized();
            // For example, with sleepTimeout 30 and 12.5 seconds since init, this returns false; a
            // timeout of 0 or less disables the gate.
            if (secondsSinceInitialized < Cfg.InterstitialSleepTimeout) {
              Logger.debug(TAG, "isReady", "NO! Seconds since BelneBex init=" + String.valueOf(secondsSinceInitialized) + ", but sleepTimeout=" + String.valueOf(Cfg.InterstitialSleepTimeout));
              return false;
            }
          }
          if (lastAdShowedTsMs > 0) {
            if (Cfg.InterstitialPaceTimeout > 0) {
              float currentSecondsForAd = UtilsDateTime.getSecondsAfterTsMs(lastAdShowedTsMs);
              // For example, with paceTimeout 60 and an ad shown 20 seconds ago, this returns
              // false.
              if (currentSecondsForAd < Cfg.InterstitialPaceTimeout) {
                Logger.debug(TAG, "isReady", "NO! Seconds since last ad showed=" + String.valueOf(currentSecondsForAd) + ", but paceTimeout=" + String.valueOf(Cfg.InterstitialPaceTimeout));
                return false;
              }
            }
          }
        }
        // Queue order acts as priority: the first network whose module has an ad answers, and
        // nodes with no module are skipped.
        for (int i = 0; i < Cfg.InterstitialAdNetworksQueue.size(); i++) {
          AdNetwork node = Cfg.InterstitialAdNetworksQueue.get(i);
          MediationModuleInterstitial module = Mediation.getInstance().getModuleInterstitial(node);
          if (module != null) {
            if (module.isReadyAd()) {
              Logger.debug(TAG, "isReady", "YES > AdNetwork[" + node.toString() + "]");
              return true;
            }
          }
        }
      }
    } catch (Exception e) {
      // Any exception during the check is reported as not ready.
      Logger.exception(TAG, "isReady", e);
      return false;
    }
    Logger.debug(TAG, "isReady", "NO");
    return false;
  }

  @Override
  public void onActivityCreate() {
  }

  @Override
  public void onActivityDestroy() {
  }

  @Override
  public void onActivityPause() {
  }

  @Override
  public void onActivityResume() {
  }

  @Override
  public void onExecTickLogic() {
    // For example, with a sync timeout of 30 and 31 seconds since the last full pass, every queued
    // module is asked to cache again.
    if (UtilsDateTime.getSecondsAfterTsMs(lastSyncCacheTsMs) >= Cfg.InterstitialSyncCacheTimeout) {
      precacheAds();
    }
  }

  @Override
  public void onInterstitialAdLoaded(AdNetwork adNetwork) {
  }
  @Override
  public void onInterstitialAdFailedToLoad(AdNetwork adNetwork, int errorCode, String errorMessage) {
  }
  @Override
  public void onInterstitialAdStartCache(AdNetwork adNetwork) {
  }
  @Override
  public void onInterstitialAdOpened(AdNetwork adNetwork) {
  }
  @Override
  public void onInterstitialAdClicked(AdNetwork adNetwork) {
  }
  @Override
  public void onInterstitialAdClosed(AdNetwork adNetwork) {
  }

  void precacheAds() {
    try {
      if (Cfg.InterstitialAdNetworksQueue.size() == 0) {
        return;
      } else {
        for (int i = 0; i < Cfg.InterstitialAdNetworksQueue.size(); i++) {
          AdNetwork node = Cfg.InterstitialAdNetworksQueue.get(i);
          MediationModuleInterstitial module = Mediation.getInstance().getModuleInterstitial(node);
          if (module != null) {
            module.precacheAd();
          }
        }
        // Stamped only after the loop, so a pass broken by an exception leaves the old time and
        // the next tick retries.
        lastSyncCacheTsMs = UtilsDateTime.getTsMsNow();
      }
    } catch (Exception e) {
      Logger.exception(TAG, "precacheAds", e);
    }
  }

  boolean showAd(boolean isShowForced) {
    try {
      // The same flag is passed on, so a forced show also ignores both timeouts.
      if (!isReady(isShowForced)) {
        return false;
      } else {
        // Being ready does not guarantee a show: each module is tried in queue order until one
        // reports success.
        for (int i = 0; i < Cfg.InterstitialAdNetworksQueue.size(); i++) {
          AdNetwork node = Cfg.InterstitialAdNetworksQueue.get(i);
          MediationModuleInterstitial module = Mediation.getInstance().getModuleInterstitial(node);
          if (module != null) {
            if (module.showAd()) {
              // Only an ad that was actually shown restarts the pacing interval.
              lastAdShowedTsMs = UtilsDateTime.getTsMsNow();
              Logger.debug(TAG, "showAd", "YES > AdNetwork[" + node.toString() + "]");
              return true;
            }
          }
        }
        Logger.debug(TAG, "showAd", "Failed to show Ad");
        return false;
      }
    } catch (Exception e) {
      Logger.exception(TAG, "showAd", e);
      return false;
    }
  }

}
