package com.belnebex.ads.rwvideo;

/**
 * Public Class for Rewarded Video Ads
 */
@SuppressWarnings( { "unused", "WeakerAccess" } )
public class AdRewardedVideo {

  /**
   * Checking device for Ad
   * @return True if ready for show or False if not ready
   */
  public static boolean isReady() {
    // Rewarded video has no sleep or pacing timeouts, only queue and module readiness.
    return AdRewardedVideoIn.getInstance().isReady();
  }

  /**
   * Checking device for Ad and set Listener for event Closing
   * @param listener - set listener for close event
   * @return True if ready for show and play started, False if not ready
   */
  public static boolean playVideo(AdRewardedVideoListener listener) {
    // The listener is kept only if playback starts, and it gets the close event once.
    return AdRewardedVideoIn.getInstance().playVideo(listener);
  }

}
