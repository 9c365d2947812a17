/*
 * Checks interstitial mediation under Robolectric. One test covers which network serves a forced
 * show when it is put first in the queue, and that a network with no placement id is passed over
 * for the next one. The other checks that a load failure keeps a module from filling for the
 * network's silent seconds. Both start a full ads session through GameHost and read the SDK's log
 * lines to know when sync answers are applied and ads closed.
 */
package com.belnebex.mediation;

import static com.jalvenex.GameHost.countLogs;
import static com.jalvenex.GameHost.pass;
import static com.jalvenex.GameHost.passUntil;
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

@RunWith(RobolectricTestRunner.class)
public class MediationRulesTest {
    /**
     * Logged each time a sync answer sets a queue, so its count gives the number of answers
     * applied.
     */
    private static final String kQUEUE_APPLIED = "AdNetworksQueue[queue:int]";

    /** Each close forces a sync, whose answer sets the queues and ids again: they are changed once it is applied and the network's ad is cached. */
    private static void passUntilSyncedBackAndCached(long answers, AdNetwork network) throws InterruptedException {
        // Each close forces one more sync, so the needed answer count grows by one per close
        // logged. For example, with 1 answer at the start and 2 closes, 3 applied answers are
        // awaited, along with a ready ad from the network.
        passUntil(() -> countLogs(kQUEUE_APPLIED) >= answers + countLogs("[onInterstitialAdClosed]")
                && Mediation.getInstance().getModuleInterstitial(network).isReadyAd());
    }

    @Test
    public void eachNetworkServesWhenFirstAndOneWithoutIdsIsSkipped() throws Exception {
        GameHost.startAdsSession();
        long answers = countLogs(kQUEUE_APPLIED);
        for (AdNetwork network : new AdNetwork[] {AdNetwork.ADMOB, AdNetwork.ADCOLONY, AdNetwork.CHARTBOOST}) {
            passUntilSyncedBackAndCached(answers, network);
            // The queue is reordered only after waiting, because an applied answer sets the queue
            // again and would undo the move.
            Cfg.InterstitialAdNetworksQueue.remove(network);
            Cfg.InterstitialAdNetworksQueue.add(0, network);
            assertTrue(AdInterstitial.showAdForced());
            passUntil(() -> countLogs("[onInterstitialAdClosed] " + network) > 0);
            // Exactly one close for this network shows it served this round's show.
            assertEquals(network.toString(), 1, countLogs("[onInterstitialAdClosed] " + network));
        }

        passUntilSyncedBackAndCached(answers, AdNetwork.ADCOLONY);
        Cfg.InterstitialAdNetworksQueue.remove(AdNetwork.ADMOB);
        Cfg.InterstitialAdNetworksQueue.remove(AdNetwork.CHARTBOOST);
        // CHARTBOOST goes first, but its placement id is cleared, so the show has to pass to
        // ADCOLONY, the next entry.
        Cfg.InterstitialAdNetworksQueue.add(0, AdNetwork.CHARTBOOST);
        Cfg.Chartboost_interstitialPlacementId = null;
        assertTrue(AdInterstitial.showAdForced());
        passUntil(() -> countLogs("[onInterstitialAdClosed] ADCOLONY") > 1);
        // CHARTBOOST keeps its single close from the loop, which shows it was skipped.
        assertEquals(1, countLogs("[onInterstitialAdClosed] CHARTBOOST"));
        assertEquals(2, countLogs("[onInterstitialAdClosed] ADCOLONY"));
    }

    @Test
    public void aLoadFailureSilencesTheModuleForItsNetworksSeconds() throws Exception {
        GameHost.startAdsSession();
        // Three silent seconds for the "ac" entry is short enough to wait out within the 20
        // seconds passUntil allows.
        Cfg.SilentTimeoutsTable.put("ac", 3);
        AdColonyModuleInterstitial module = AdColonyModuleInterstitial.getInstance();
        // The cached ad is dropped and a not-filled request is reported, which the test expects to
        // start the silent period.
        module.destroyAd();
        module.onRequestNotFilled(null);

        // a request would fill within the first second
        module.precacheAd();
        pass(1);
        // Not ready after one second, so the precache was held back by the silence.
        assertFalse(module.isReadyAd());
        // Becomes ready only after the three seconds have run out.
        passUntil(module::isReadyAd);
        assertTrue(module.isReadyAd());
    }
}
