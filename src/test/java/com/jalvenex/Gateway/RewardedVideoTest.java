package com.jalvenex.Gateway;

import static com.jalvenex.GameHost.pass;
import static com.jalvenex.GameHost.passUntil;
import static com.jalvenex.GameHost.takeNative;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belnebex.core.Cfg;
import com.belnebex.enums.AdNetwork;
import com.belnebex.mediation.adcolony.AdColonyModuleRewardedVideo;
import com.belnebex.mediation.chartboost.ChartboostProvider;
import com.jalvenex.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardedVideoTest {
    private static final String kCALLBACK = "Gateway.AdsGateway.rewardedVideoDidCompleteRewardedVideo";

    @Test
    public void rewardedVideoPlaysAndTheEngineGetsItsReward() throws Exception {
        GameHost.startAdsSession();
        assertEquals("YES", AdsGateway.execute("rewardedVideo_isReady", "", ""));
        assertEquals("YES", AdsGateway.execute("rewardedVideo_play", "", ""));
        assertNull(takeNative(kCALLBACK));
        passUntil(() -> System.getProperty("com.jalvenex." + kCALLBACK) != null);
        assertEquals("YES", takeNative(kCALLBACK));
    }

    @Test
    public void closedWithoutTheRewardTheEngineGetsNo() throws Exception {
        GameHost.startAdsSession();

        // skipped: Chartboost closes the video before it completes
        Cfg.RewardedVideoAdNetworksQueue.clear();
        Cfg.RewardedVideoAdNetworksQueue.add(AdNetwork.CHARTBOOST);
        assertEquals("YES", AdsGateway.execute("rewardedVideo_play", "", ""));
        ChartboostProvider.getInstance().didCloseRewardedVideo(Cfg.Chartboost_rewardedVideoPlacementId);
        assertEquals("NO", takeNative(kCALLBACK));
        pass(0.5);
        assertNull(takeNative(kCALLBACK));

        // failed: AdColony reports an unsuccessful reward before the close
        Cfg.RewardedVideoAdNetworksQueue.set(0, AdNetwork.ADCOLONY);
        assertEquals("YES", AdsGateway.execute("rewardedVideo_play", "", ""));
        AdColonyModuleRewardedVideo.getInstance().onReward(new com.adcolony.sdk.m(Cfg.AdColony_rewardedVideoZoneId, 0, "", false));
        AdColonyModuleRewardedVideo.getInstance().onClosed(null);
        assertEquals("NO", takeNative(kCALLBACK));

        Cfg.RewardedVideoAdNetworksQueue.clear();
        assertEquals("NO", AdsGateway.execute("rewardedVideo_play", "", ""));
    }
}
