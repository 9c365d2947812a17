/*
 * Wraps the Chartboost SDK's rewarded-video placement from Cfg with the same precache, ready-check
 * and caching-flag pattern as the interstitial module. It also tracks how each play ends. playAd
 * presets the state to SKIPPED with amount 0. onUserReward, called from didCompleteRewardedVideo,
 * switches the state to COMPLETED with the granted amount. onAdClosed then reports whatever state
 * is stored. For example, play, reward 10, then close reports COMPLETED with 10, while play then
 * close reports SKIPPED with 0. ChartboostProvider routes every SDK callback for this placement to
 * the package-private on* methods.
 */
package com.belnebex.mediation.chartboost;

import com.belnebex.core.Cfg;
import com.belnebex.core.Logger;
import com.belnebex.enums.AdModule;
import com.belnebex.enums.AdNetwork;
import com.belnebex.enums.RewardedVideoFinishState;
import com.belnebex.mediation.MediationEventsGate;
import com.belnebex.mediation.MediationModuleRewardedVideo;
import com.belnebex.utils.HlpSilent;
import com.belnebex.utils.UtilsString;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Model.CBError;

public class ChartboostModuleRewardedVideo implements MediationModuleRewardedVideo {
    private static final String TAG = "Mediation.Chartboost.RewardedVideo";
    private static final AdNetwork adNetwork = AdNetwork.CHARTBOOST;

    private static ChartboostModuleRewardedVideo sInstance = null;
    /**
     * This is null until the first playAd, and again once a click has reported the close. A close
     * event while it is null is not reported.
     */
    private RewardedVideoFinishState lastFinishState;
    /**
     * Holds the amount from the latest onUserReward since the last playAd, or 0 if none has
     * arrived.
     */
    private int lastRewardAmount;
    /**
     * True from an issued cache request until the loaded or failed callback. While it is true,
     * precacheAd sends nothing.
     */
    private boolean isAdCachingNow = false;
    private final HlpSilent hlpSilent = new HlpSilent();

    private ChartboostModuleRewardedVideo() {
    }

    public static synchronized ChartboostModuleRewardedVideo getInstance() {
        if (sInstance == null) {
            sInstance = new ChartboostModuleRewardedVideo();
        }
        return sInstance;
    }

    @Override
    public void destroyAd() { }

    @Override
    public boolean playAd() {
        if (!ChartboostProvider.getInstance().isInitialized()) {
            return false;
        }

        try {
            if (!isReadyAd()) {
                return false;
            }

            // Both values are reset before the show call, so a previous play's reward cannot be
            // reported for this one.
            lastFinishState = RewardedVideoFinishState.SKIPPED;
            lastRewardAmount = 0;

            // True is returned once this call returns normally. Open, reward and close arrive
            // later as callbacks.
            Chartboost.showRewardedVideo(Cfg.Chartboost_rewardedVideoPlacementId);

            return true;
        } catch (Exception e) {
            Logger.exception(TAG, "playAd", e);
        }

        return false;
    }

    @Override
    public boolean isReadyAd() {
        if (!ChartboostProvider.getInstance().isInitialized()) {
            return false;
        }

        try {
            if (UtilsString.isNullOrEmpty(Cfg.Chartboost_rewardedVideoPlacementId)) {
                return false;
            }

            // An empty placement id returns false above, before hasRewardedVideo is reached.
            return Chartboost.hasRewardedVideo(Cfg.Chartboost_rewardedVideoPlacementId);
        } catch (Exception e) {
            Logger.exception(TAG, "isReadyAd", e);
        }

        return false;
    }

    @Override
    public void precacheAd() {
        if (!ChartboostProvider.getInstance().isInitialized()) {
            return;
        }

        try {
            if (isAdCachingNow) {
                return;
            }

            // Requests stop if one is in flight, an ad is already cached, the id is empty, or
            // hlpSilent reports silence. The checks run in that order.
            if (isReadyAd()) {
                return;
            }

            if (UtilsString.isNullOrEmpty(Cfg.Chartboost_rewardedVideoPlacementId)) {
                return;
            }

            if (hlpSilent.isSilent()) {
                Logger.debug(TAG, "precacheAd", "Ignore, because has silent-state");
                return;
            }

            // Set before cacheRewardedVideo is called. A throw from that call or from the event
            // report is caught below, and the flag is cleared.
            isAdCachingNow = true;

            Chartboost.cacheRewardedVideo(Cfg.Chartboost_rewardedVideoPlacementId);
            MediationEventsGate.getInstance().onRewardedVideoAdStartCache(adNetwork);
            return;
        } catch (Exception e) {
            Logger.exception(TAG, "precacheAd", e);
            isAdCachingNow = false;
        }
    }

    void onAdFailedToLoad(String location, CBError.CBImpressionError error) {
        try {
            // The error ordinal goes to hlpSilent, whose silent state can make precacheAd skip
            // later requests.
            hlpSilent.fixAsSilent(adNetwork, AdModule.REWARDED_VIDEO, error.ordinal());
            MediationEventsGate.getInstance().onRewardedVideoAdFailedToLoad(adNetwork, error.ordinal(), error.toString());
        } catch (Exception e) {
            Logger.exception(TAG, "onAdFailedToLoad", e);
        }

        // Cleared even if reporting threw, so caching can be retried.
        isAdCachingNow = false;
    }

    void onAdLoaded(String location) {
        MediationEventsGate.getInstance().onRewardedVideoAdLoaded(adNetwork);

        isAdCachingNow = false;
    }

    void onAdClicked(String location) {
        MediationEventsGate.getInstance().onRewardedVideoAdClicked(adNetwork);

        // A click after the reward has been granted reports the close at once with the completed
        // state. lastFinishState is cleared first, so the later onAdClosed does not report it again.
        if (lastFinishState == RewardedVideoFinishState.COMPLETED) {
            lastFinishState = null;
            MediationEventsGate.getInstance().onRewardedVideoAdClosed(adNetwork, RewardedVideoFinishState.COMPLETED, lastRewardAmount, "");
        }

        this.destroyAd();
    }

    /**
     * Reports the stored state. For example, after play, reward 5 and a click, the click has
     * already reported COMPLETED with 5 and set the state to null, so this close reports nothing.
     */
    void onAdClosed(String location) {
        if (lastFinishState != null) {
            MediationEventsGate.getInstance().onRewardedVideoAdClosed(adNetwork, lastFinishState, lastRewardAmount, "");
        }

        this.destroyAd();
    }

    void onAdOpened(String location) {
        MediationEventsGate.getInstance().onRewardedVideoAdOpened(adNetwork);
    }

    /**
     * Only records the outcome; nothing is reported until a click or a close. The location is not
     * used.
     */
    void onUserReward(String location, int rewardAmount) {
        lastFinishState = RewardedVideoFinishState.COMPLETED;
        lastRewardAmount = rewardAmount;
    }
}
