package com.belnebex.ads.interstitial;

import com.belnebex.core.Cfg;

/**
 * Public Class for Interstitial Ads
 */
@SuppressWarnings( { "unused", "WeakerAccess" } )
public class AdInterstitial {

  /**
   * Checking device for Ad
   * @return True if ready for show or False if not ready
   */
  public static boolean isReady() {
    // Obeys both the first session sleep timeout and the pacing timeout, so it can return false
    // even while a network holds a loaded ad.
    return AdInterstitialIn.getInstance().isReady(false);
  }

  /**
   * Checking device for Ad
   * Don't check timeouts (init session and pacing)
   * @return True if ready for show or False if not ready
   */
  public static boolean isReadyForced() {
    return AdInterstitialIn.getInstance().isReady(true);
  }

  /**
   * Set custom Timeout between Interstitial Ads Pacing
   */
  public static void setPaceTimeout(int paceTimeout) {
    // Takes effect on the next readiness check; a value of zero or below turns pacing off.
    Cfg.InterstitialPaceTimeout = paceTimeout;
  }

  /**
   * Set custom First session Timeout
   */
  public static void setSleepTimeout(int sleepTimeout) {
    // Counted from core init, not from the first ad; a value of zero or below turns the wait off.
    Cfg.InterstitialSleepTimeout = sleepTimeout;
  }

  /**
   * Checking device for Ad and show it if is ready
   * @return True if ready for show and return True, False if not ready
   */
  public static boolean showAd() {
    return AdInterstitialIn.getInstance().showAd(false);
  }

  /**
   * Checking device for Ad and show it if is ready
   * Don't check timeouts (init session and pacing)
   * @return True if ready for show and return True, False if not ready
   */
  public static boolean showAdForced() {
    // Skips both timeouts, but a successful forced show still resets the pacing clock for later
    // normal calls.
    return AdInterstitialIn.getInstance().showAd(true);
  }

}
