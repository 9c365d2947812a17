package com.belnebex.ads.interstitial;

import com.belnebex.enums.AdNetwork;

/**
 * Interface for extended handling states of Interstitial Ads from any networks
 * To get this events you must implement interface in any activity of project if you want
 * Example:
 * public class MainActivity extends AppCompatActivity implements AdInterstitialEvents {
 *   @Override
 *   public void onInterstitialAdStartCache(AdNetwork node) {
 *      log.d("LogTag", "Interstitial Ad is start caching on AdNetwork["+ node.toString() +"]");
 *   }
 * }
 */
public interface AdInterstitialEvents {
  /**
   * Event on COMPLETE loading Interstitial Ad
   * @param network - partner where Ad is located
   */
  void onInterstitialAdLoaded(AdNetwork network);

  /**
   * Event on FAIL loading Interstitial Ad
   * @param network - partner where Ad is located
   * @param errorCode - error code from partner
   * @param errorMessage - error message from partner
   */
  void onInterstitialAdFailedToLoad(AdNetwork network, int errorCode, String errorMessage);

  /**
   * Event on START CACHING Ad
   * @param network - partner where Ad is located
   */
  void onInterstitialAdStartCache(AdNetwork network);

  /**
   * Event on OPENING Ad
   * @param network - partner where Ad is located
   */
  void onInterstitialAdOpened(AdNetwork network);

  /**
   * Event on CLICKING Ad
   * @param network - partner where Ad is located
   */
  void onInterstitialAdClicked(AdNetwork network);

  /**
   * Event on CLOSING Ad
   * @param network - partner where Ad is located
   */
  void onInterstitialAdClosed(AdNetwork network);
}
