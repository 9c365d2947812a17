/*
 * Precaches and plays one AdMob rewarded ad as a lazily created singleton, using the same load,
 * store and show flow as the interstitial module plus reward bookkeeping. playAd resets the
 * outcome to SKIPPED with no reward, and the earned-reward listener raises it to COMPLETED with
 * the granted amount and type. The dismissal callback then reports whatever those three fields
 * hold to MediationEventsGate. Load failures feed HlpSilent. destroyAd, which the provider also
 * reaches through onActivityDestroy, drops the cached ad so a later precacheAd loads again.
 */
package com.belnebex.mediation.admob;

import com.belnebex.core.Cfg;
import com.belnebex.core.Controller;
import com.belnebex.core.Logger;
import com.belnebex.enums.AdModule;
import com.belnebex.enums.AdNetwork;
import com.belnebex.enums.RewardedVideoFinishState;
import com.belnebex.mediation.MediationEventsGate;
import com.belnebex.mediation.MediationModuleRewardedVideo;
import com.belnebex.utils.HlpSilent;
import com.belnebex.utils.UtilsString;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Module to work with "rewarded video" advertising units
 * @see MediationModuleRewardedVideo
 */
public class AdmobModuleRewardedVideo implements MediationModuleRewardedVideo
{
    //region Fields

    private final static String TAG = "Mediation.Admob.RewardedVideo";
    private final static AdNetwork adNetwork = AdNetwork.ADMOB;

    private final HlpSilent hlpSilent;
    /**
     * The outcome reported on close. Each playAd resets it, so a dismissal with no earned reward
     * reports SKIPPED.
     */
    private RewardedVideoFinishState lastFinishState;
    /**
     * Amount from the earned-reward callback; it stays 0 until that callback runs.
     */
    private int lastRewardAmount;
    /**
     * Reward type from the earned-reward callback; it stays empty until that callback runs.
     */
    private String lastRewardCurrency;

    //endregion

    //region Public constructors

    // Singleton
    private static AdmobModuleRewardedVideo sInstance = null;

    /**
     * Singleton
     */
    public static synchronized AdmobModuleRewardedVideo getInstance()
    {
        if(null == sInstance)
            sInstance = new AdmobModuleRewardedVideo();

        return sInstance;
    }

    //endregion

    //region Public - MediationModuleRewardedVideo

    @Override
    public void destroyAd()
    {
        try
        {
            if(null == mRewardedAd)
                return;

            mRewardedAd = null;
        }
        catch (Exception ex)
        {
            Logger.exception(TAG, "destroyAd", ex);
        }
    }

    @Override
    public boolean isReadyAd()
    {
        if(!AdmobProvider.getInstance().isInitialized())
            return false;

        try
        {
            return mRewardedAd != null;
        }
        catch(Exception ex)
        {
            Logger.exception(TAG, "isReadyAd", ex);
            return false;
        }
    }

    @Override
    public boolean playAd()
    {
        if(!AdmobProvider.getInstance().isInitialized())
            return false;

        try
        {
            if(!isReadyAd())
                return false;

            // Defaults are written before show because the reward callback may never fire. For
            // example, closing the ad early reports SKIPPED, 0 and an empty currency.
            lastFinishState = RewardedVideoFinishState.SKIPPED;
            lastRewardAmount = 0;
            lastRewardCurrency = "";

            mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback()
            {
                @Override
                public void onAdDismissedFullScreenContent()
                {
                    // Reports the values the reward listener left behind. If it has run with
                    // amount 10 and type coins, the close carries COMPLETED, 10 and coins.
                    MediationEventsGate.getInstance().onRewardedVideoAdClosed(adNetwork, lastFinishState, lastRewardAmount, lastRewardCurrency);
                    destroyAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError)
                {
                    // In the error close the error code and message are passed in the amount and
                    // currency positions, and the ad is dropped.
                    MediationEventsGate.getInstance().onRewardedVideoAdClosed(adNetwork, RewardedVideoFinishState.ERROR, adError.getCode(), adError.getMessage());
                    destroyAd();
                }

                @Override
                public void onAdShowedFullScreenContent()
                {
                    MediationEventsGate.getInstance().onRewardedVideoAdOpened(adNetwork);
                }
            });

            // The earned-reward listener only updates fields. The gate learns of the reward solely
            // through the later close event.
            mRewardedAd.show(Controller.getAppActivity(), new OnUserEarnedRewardListener()
            {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem)
                {
                    lastFinishState = RewardedVideoFinishState.COMPLETED;
                    try
                    {
                        lastRewardAmount = rewardItem.getAmount();
                        lastRewardCurrency = rewardItem.getType();
                    }
                    catch(Exception ex)
                    {
                        // If reading the reward throws, the state stays COMPLETED but the amount
                        // is 0 and the currency is empty.
                        lastRewardAmount = 0;
                        lastRewardCurrency = "";
                        Logger.exception(TAG, "onRewarded", ex);
                    }
                }
            });

            return true;
        }
        catch (Exception ex)
        {
            Logger.exception(TAG, "playAd", ex);
        }

        return false;
    }

    @Override
    public void precacheAd()
    {
        if(!AdmobProvider.getInstance().isInitialized())
            return;

        try
        {
            // A held ad blocks a new request. The field stays null while a load is pending, so a
            // second call before the callback fires issues another request.
            if(null != mRewardedAd)
                return;

            if(isReadyAd())
                return;

            if(null == Controller.getAppContext())
                return;

            if(UtilsString.isNullOrEmpty(Cfg.Admob_rewardedVideoUnitId))
                return;

            if(hlpSilent.isSilent())
            {
                Logger.debug(TAG, "precacheAd", "Ignore, because has silent-state");
                return;
            }

            RewardedAd.load(
                    Controller.getAppContext(),
                    Cfg.Admob_rewardedVideoUnitId,
                    AdmobProvider.getInstance().getAdRequest(),
                    new RewardedAdLoadCallback()
                    {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError)
                        {
                            mRewardedAd = null;
                            // The failure code is recorded before the gate is told, so HlpSilent
                            // can hold back the next precacheAd.
                            hlpSilent.fixAsSilent(adNetwork, AdModule.REWARDED_VIDEO, loadAdError.getCode());
                            MediationEventsGate.getInstance().onRewardedVideoAdFailedToLoad(adNetwork, loadAdError.getCode(), loadAdError.getMessage());
                        }

                        @Override
                        public void onAdLoaded(RewardedAd rewardedAd)
                        {
                            mRewardedAd = rewardedAd;
                            MediationEventsGate.getInstance().onRewardedVideoAdLoaded(adNetwork);
                        }
                    });

            // Start-of-cache is sent right after the request is issued, ahead of the asynchronous
            // loaded or failed event.
            MediationEventsGate.getInstance().onRewardedVideoAdStartCache(adNetwork);
        }
        catch(Exception ex)
        {
            Logger.exception(TAG, "precacheAd", ex);
            // Clearing the field here keeps isReadyAd false after a request that threw while
            // starting.
            mRewardedAd = null;
        }
    }

    //endregion

    //region Package-private

    void onActivityDestroy()
    {
        // Activity teardown drops the cached ad, so a new precacheAd is needed before the next
        // play.
        destroyAd();
    }

    //endregion

    //region Private

    private RewardedAd mRewardedAd = null;

    //endregion

    //region Private constructors

    private AdmobModuleRewardedVideo()
    {
        hlpSilent = new HlpSilent();
    }

    //endregion
}
