/*
 * Plays rewarded video ads over the ordered network list in Cfg.RewardedVideoAdNetworksQueue, with
 * no timing gates. isReady asks each module in queue order for a cached ad. playVideo stores the
 * caller's listener and starts playback on the first module that accepts it. The listener is held
 * until the matching close event hands it the finish state once, and it is dropped whenever
 * playback cannot start. Tick calls re-run precacheAds once the sync-cache interval has elapsed.
 */
package com.belnebex.ads.rwvideo;

import com.belnebex.core.Cfg;
import com.belnebex.core.Logger;
import com.belnebex.enums.AdNetwork;
import com.belnebex.enums.RewardedVideoFinishState;
import com.belnebex.interfaces.IActivityEvents;
import com.belnebex.interfaces.ITickEvents;
import com.belnebex.mediation.Mediation;
import com.belnebex.mediation.MediationModuleRewardedVideo;
import com.belnebex.utils.UtilsDateTime;

import java.util.Vector;

public class AdRewardedVideoIn implements IActivityEvents, ITickEvents, AdRewardedVideoEvents {
  private static final String TAG = "Ads.AdRewardedVideoIn";

  /** Singleton instance of this class */
  private static AdRewardedVideoIn sInstance = null;
  public static synchronized AdRewardedVideoIn getInstance() {
    if (sInstance == null) {
      sInstance = new AdRewardedVideoIn();
    }
    return sInstance;
  }

  /**
   * Non-null only while a started play waits for its close event.
   */
  private AdRewardedVideoListener adRewardedVideoListener = null;
  /**
   * Stays 0 until a precacheAds pass completes its loop.
   */
  private long lastSyncCacheTsMs=0;

  private AdRewardedVideoIn() {
  }

  boolean isReady() {
    try {
      if (Cfg.RewardedVideoAdNetworksQueue.size() == 0) {
        Logger.debug(TAG, "isReady", "NO! AdNetwork queue is empty");
        return false;
      } else {
        // The first module in queue order that has an ad makes the answer true; nodes with no
        // module are skipped.
        for (int i = 0; i < Cfg.RewardedVideoAdNetworksQueue.size(); i++) {
          AdNetwork node = Cfg.RewardedVideoAdNetworksQueue.get(i);
          MediationModuleRewardedVideo module = Mediation.getInstance().getModuleRewardedVideo(node);
          if (module != null) {
            if (module.isReadyAd()) {
              Logger.debug(TAG, "isReady", "YES > AdNetwork[" + node + "]");
              return true;
            }
          }
        }
      }
    } catch (Exception e) {
      // Exceptions are reported as not ready.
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
    // For example, a timeout of 20 with 25 seconds since the last full pass triggers a new cache
    // request to every queued module.
    if (UtilsDateTime.getSecondsAfterTsMs(lastSyncCacheTsMs) >= Cfg.RewardedVideoSyncCacheTimeout) {
      precacheAds();
    }
  }

  @Override
  public void onRewardedVideoAdLoaded(AdNetwork adNetwork) {
  }
  @Override
  public void onRewardedVideoAdFailedToLoad(AdNetwork adNetwork, int errorCode, String errorMessage) {
  }
  @Override
  public void onRewardedVideoAdStartCache(AdNetwork adNetwork) {
  }
  @Override
  public void onRewardedVideoAdOpened(AdNetwork adNetwork) {
  }
  @Override
  public void onRewardedVideoAdClicked(AdNetwork adNetwork) {
  }
  @Override
  public void onRewardedVideoAdClosed(AdNetwork adNetwork, RewardedVideoFinishState finishState, int errorCode, String errorMessage) {
    // A close event with no pending play is ignored.
    if (adRewardedVideoListener == null) { return; }
    // Cleared before delivery so one close event reaches the caller exactly once, and a listener
    // stored by a play started from inside the callback is kept.
    AdRewardedVideoListener listener = adRewardedVideoListener;
    adRewardedVideoListener = null;
    listener.onRewardedVideoAdClosed(adNetwork, finishState, errorCode, errorMessage);
  }

  void precacheAds() {
    try {
      if (Cfg.RewardedVideoAdNetworksQueue.size() == 0) {
        return;
      } else {
        for (int i = 0; i < Cfg.RewardedVideoAdNetworksQueue.size(); i++) {
          AdNetwork node = Cfg.RewardedVideoAdNetworksQueue.get(i);
          MediationModuleRewardedVideo module = Mediation.getInstance().getModuleRewardedVideo(node);
          if (module != null) {
            module.precacheAd();
          }
        }
        // Set after the loop, so a failed pass is retried on the next tick.
        lastSyncCacheTsMs = UtilsDateTime.getTsMsNow();
      }
    } catch (Exception e) {
      Logger.exception(TAG, "precacheAds", e);
    }
  }

  boolean playVideo(AdRewardedVideoListener listener) {
    try {
      if (!isReady()) {
        return false;
      } else {
        // Stored before any module is asked to play, so a close event raised once playback starts
        // finds it.
        this.adRewardedVideoListener = listener;
        for (int i = 0; i < Cfg.RewardedVideoAdNetworksQueue.size(); i++) {
          AdNetwork node = Cfg.RewardedVideoAdNetworksQueue.get(i);
          MediationModuleRewardedVideo module = Mediation.getInstance().getModuleRewardedVideo(node);
          if (module != null) {
            if (module.playAd()) {
              Logger.debug(TAG, "playVideo", "YES > AdNetwork[" + node + "]");
              return true;
            }
          }
        }
        // No module started playback, so the listener is dropped and a later close event cannot
        // reach this caller.
        this.adRewardedVideoListener = null;
        Logger.debug(TAG, "playVideo", "Failed to start play rewarded Ad");
        return false;
      }
    } catch (Exception e) {
      Logger.exception(TAG, "playVideo", e);
      // Cleared on an exception for the same reason, because the caller was told the play failed.
      this.adRewardedVideoListener = null;
      return false;
    }
  }

}
