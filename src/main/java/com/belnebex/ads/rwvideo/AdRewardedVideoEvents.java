package com.belnebex.ads.rwvideo;

import com.belnebex.enums.AdNetwork;
import com.belnebex.enums.RewardedVideoFinishState;

/**
 * Interface for extended handling states of rewarded Video Ads from any networks
 * To get this events you must implement interface in any activity of project if you want
 * Example:
 * public class MainActivity extends AppCompatActivity implements AdRewardedVideoEvents {
 *   @Override
 *   public void onRewardedVideoAdStartCache(AdNetwork node) {
 *      log.d("LogTag", "Video Ad is start caching on AdNetwork["+ node.toString() +"]");
 *   }
 * }
 */
public interface AdRewardedVideoEvents {
  /**
   * Event on COMPLETE loading Rewarded video Ad
   * @param network - partner where Ad is located
   */
  void onRewardedVideoAdLoaded(AdNetwork network);

  /**
   * Event on FAIL loading Rewarded video Ad
   * @param network - partner where Ad is located
   * @param errorCode - error code from partner
   * @param errorMessage - error message from partner
   */
  void onRewardedVideoAdFailedToLoad(AdNetwork network, int errorCode, String errorMessage);

  /**
   * Event on START CACHING Ad
   * @param network - partner where Ad is located
   */
  void onRewardedVideoAdStartCache(AdNetwork network);

  /**
   * Event on OPENING Ad
   * @param network - partner where Ad is located
   */
  void onRewardedVideoAdOpened(AdNetwork network);

  /**
   * Event on CLICKING Ad
   * @param network - partner where Ad is located
   */
  void onRewardedVideoAdClicked(AdNetwork network);

  /**
   * Event on CLOSING Ad
   * @param network - partner where Ad is located
   * @param finishState - show finish state from partner
   * @param errorCode - external error code from partner
   * @param errorMessage - external error message from partner
   */
  void onRewardedVideoAdClosed(AdNetwork network, RewardedVideoFinishState finishState, int errorCode, String errorMessage);
}
