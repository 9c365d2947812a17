package com.belnebex.ads.rwvideo;

import com.belnebex.enums.AdNetwork;
import com.belnebex.enums.RewardedVideoFinishState;

/**
 * Interface for Rewarded Video callback
 * After close ad you can retrieve state and receive earned reward
 */
public interface AdRewardedVideoListener {

  /**
   * Event on completely closing Rewarded Video Ad
   * @param node - partner where Ad is located
   * @param finishState - show finish state from partner
   * @param errorCode - external error code from partner
   * @param errorMessage - external error message from partner
   */
  void onRewardedVideoAdClosed(AdNetwork node, RewardedVideoFinishState finishState, int errorCode, String errorMessage);
}
