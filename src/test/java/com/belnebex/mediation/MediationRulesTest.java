package com.belnebex.mediation;

import static com.jalvenex.GameHost.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belnebex.ads.interstitial.AdInterstitial;
import com.belnebex.core.Cfg;
import com.belnebex.enums.AdNetwork;
import com.belnebex.mediation.adcolony.AdColonyModuleInterstitial;
import com.jalvenex.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MediationRulesTest {

    private static long countLogs(String text) {
        return ShadowLog.getLogsForTag("BelneBex").stream().filter(log -> log.msg.contains(text)).count();
    }

    @Test
    public void eachNetworkServesWhenFirstAndOneWithoutIdsIsSkipped() throws Exception {
        GameHost.startAdsSession();
        // each close forces a sync, which sets the queues and ids again: they are changed right before each show
        for (AdNetwork network : new AdNetwork[] {AdNetwork.ADMOB, AdNetwork.ADCOLONY, AdNetwork.CHARTBOOST}) {
            pass(2.5);
            Cfg.InterstitialAdNetworksQueue.remove(network);
            Cfg.InterstitialAdNetworksQueue.add(0, network);
            assertTrue(AdInterstitial.showAdForced());
            pass(0.5);
            assertEquals(network.toString(), 1, countLogs("[onInterstitialAdClosed] " + network));
        }

        pass(2.5);
        Cfg.InterstitialAdNetworksQueue.remove(AdNetwork.ADMOB);
        Cfg.InterstitialAdNetworksQueue.remove(AdNetwork.CHARTBOOST);
        Cfg.InterstitialAdNetworksQueue.add(0, AdNetwork.CHARTBOOST);
        Cfg.Chartboost_interstitialPlacementId = null;
        assertTrue(AdInterstitial.showAdForced());
        pass(0.5);
        assertEquals(1, countLogs("[onInterstitialAdClosed] CHARTBOOST"));
        assertEquals(2, countLogs("[onInterstitialAdClosed] ADCOLONY"));
    }

    @Test
    public void aLoadFailureSilencesTheModuleForItsNetworksSeconds() throws Exception {
        GameHost.startAdsSession();
        Cfg.SilentTimeoutsTable.put("ac", 3);
        AdColonyModuleInterstitial module = AdColonyModuleInterstitial.getInstance();
        module.destroyAd();
        module.onRequestNotFilled(null);

        module.precacheAd();
        pass(2);
        assertFalse(module.isReadyAd());
        pass(2);
        assertTrue(module.isReadyAd());
    }
}
