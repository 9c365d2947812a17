/*
 * Plays rewarded videos through AdsGateway and the mediation modules and checks what the engine
 * callback receives: YES after a completed video, NO after a skipped or failed one, and nothing
 * more after that. It also checks that a video started from another video's close listener gets
 * its own close, and that a reward followed by a click and a close is logged as closed only once.
 * The Chartboost and AdColony steps call the providers' listener methods directly with the
 * placement or zone ids from Cfg.
 */
package com.jalvenex.Gateway;

import static com.jalvenex.GameHost.countLogs;
import static com.jalvenex.GameHost.pass;
import static com.jalvenex.GameHost.passUntil;
import static com.jalvenex.GameHost.takeNative;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belnebex.ads.rwvideo.AdRewardedVideo;
import com.belnebex.ads.rwvideo.AdRewardedVideoListener;
import com.belnebex.core.Cfg;
import com.belnebex.enums.AdNetwork;
import com.belnebex.mediation.adcolony.AdColonyModuleRewardedVideo;
import com.belnebex.mediation.chartboost.ChartboostModuleRewardedVideo;
import com.belnebex.mediation.chartboost.ChartboostProvider;
import com.jalvenex.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardedVideoTest {
    private static final String kCALLBACK = "Gateway.AdsGateway.rewardedVideoDidCompleteRewardedVideo";

    @Test
    public void rewardedVideoPlaysAndTheEngineGetsItsReward() throws Exception {
        GameHost.startAdsSession();
        assertEquals("YES", AdsGateway.execute("rewardedVideo_isReady", "", ""));
        assertEquals("YES", AdsGateway.execute("rewardedVideo_play", "", ""));
        // Right after play no value is there yet; it arrives later.
        assertNull(takeNative(kCALLBACK));
        // The wait only checks the system property named com.jalvenex. plus the callback name; the
        // value itself is read afterwards with takeNative.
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
        // A close without a completion stands for a skip; NO is already there on the next line,
        // with no pass in between.
        ChartboostProvider.getInstance().didCloseRewardedVideo(Cfg.Chartboost_rewardedVideoPlacementId);
        assertEquals("NO", takeNative(kCALLBACK));
        // Nothing new arrives after pass(0.5), so the skip is reported only once.
        pass(0.5);
        assertNull(takeNative(kCALLBACK));

        // failed: AdColony reports an unsuccessful reward before the close
        Cfg.RewardedVideoAdNetworksQueue.set(0, AdNetwork.ADCOLONY);
        assertEquals("YES", AdsGateway.execute("rewardedVideo_play", "", ""));
        // A reward with amount 0 and success false, then a close with a null ad: the unsuccessful
        // reward still yields NO, not YES.
        AdColonyModuleRewardedVideo.getInstance().onReward(new com.adcolony.sdk.m(Cfg.AdColony_rewardedVideoZoneId, 0, "", false));
        AdColonyModuleRewardedVideo.getInstance().onClosed(null);
        assertEquals("NO", takeNative(kCALLBACK));

        Cfg.RewardedVideoAdNetworksQueue.clear();
        // With the queue empty, play answers NO at once.
        assertEquals("NO", AdsGateway.execute("rewardedVideo_play", "", ""));
    }

    @Test
    public void aVideoPlayedFromTheCloseOfAnotherGetsItsOwnClose() throws Exception {
        GameHost.startAdsSession();
        Cfg.RewardedVideoAdNetworksQueue.clear();
        Cfg.RewardedVideoAdNetworksQueue.addAll(Arrays.asList(AdNetwork.ADCOLONY, AdNetwork.CHARTBOOST));
        // Both modules must hold a loaded ad before the chain starts, so the play made inside the
        // first close has an ad to show.
        passUntil(() -> AdColonyModuleRewardedVideo.getInstance().isReadyAd() && ChartboostModuleRewardedVideo.getInstance().isReadyAd());
        List<String> closes = new ArrayList<>();
        AdRewardedVideoListener next = (network, finishState, amount, currency) -> closes.add(network + ":" + finishState);
        // The outer listener records its close first and only then plays again, so the list must
        // read ADCOLONY then CHARTBOOST, each COMPLETED and each recorded by its own listener.
        AdRewardedVideo.playVideo((network, finishState, amount, currency) -> {
            closes.add(network + ":" + finishState);
            AdRewardedVideo.playVideo(next);
        });
        passUntil(() -> closes.size() == 2);
        assertEquals(Arrays.asList("ADCOLONY:COMPLETED", "CHARTBOOST:COMPLETED"), closes);
    }

    @Test
    public void rewardedThenClickedTheCloseIsReportedOnce() throws Exception {
        GameHost.startAdsSession();
        Cfg.RewardedVideoAdNetworksQueue.clear();
        Cfg.RewardedVideoAdNetworksQueue.add(AdNetwork.CHARTBOOST);
        passUntil(() -> ChartboostModuleRewardedVideo.getInstance().isReadyAd());
        assertEquals("YES", AdsGateway.execute("rewardedVideo_play", "", ""));
        // The completion with amount 1 comes before the click, and YES is already there after the
        // click, before any close.
        ChartboostProvider.getInstance().didCompleteRewardedVideo(Cfg.Chartboost_rewardedVideoPlacementId, 1);
        ChartboostProvider.getInstance().didClickRewardedVideo(Cfg.Chartboost_rewardedVideoPlacementId);
        assertEquals("YES", takeNative(kCALLBACK));
        ChartboostProvider.getInstance().didCloseRewardedVideo(Cfg.Chartboost_rewardedVideoPlacementId);
        // The later close appears once in the log for CHARTBOOST, even with the click in between.
        assertEquals(1, countLogs("[onRewardedVideoAdClosed] CHARTBOOST"));
    }
}
