/*
 * Checks the interstitial commands of AdsGateway against the Cfg timeouts and network queue. An ad
 * is ready only once the sleep timeout has passed and is shown once, then held back by the pace
 * timeout. It is never ready when the queue is empty. After the show, the test waits until the
 * back end's last sync carries the opened and closed events.
 */
package com.jalvenex.Gateway;

import static com.jalvenex.GameHost.countLogs;
import static com.jalvenex.GameHost.passUntil;
import static com.jalvenex.GameHost.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnebex.core.Cfg;
import com.jalvenex.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    @Test
    public void interstitialShowsWhenReadyThenKeepsItsPace() throws Exception {
        GameHost.startAdsSession();
        // int.sleep seconds after the SDK started
        passUntil(() -> "YES".equals(AdsGateway.execute("interstitial_isReady", "", "")));
        // The sleep timeout is read on each isReady: setting it to 1000 turns the answer to NO,
        // and restoring it turns it back to YES, with no new request in between.
        int sleep = Cfg.InterstitialSleepTimeout;
        Cfg.InterstitialSleepTimeout = 1000;
        assertEquals("NO", AdsGateway.execute("interstitial_isReady", "", ""));
        Cfg.InterstitialSleepTimeout = sleep;
        assertEquals("YES", AdsGateway.execute("interstitial_isReady", "", ""));

        // Counted before the show, so the wait below ends only on a queue log line added after it.
        long answers = countLogs("AdNetworksQueue[queue:int]");
        assertEquals("YES", AdsGateway.execute("interstitial_showAdIfReady", "", ""));
        // opened and closed are recorded, and the close forces a sync that carries them; its answer sets the queue and int.pace again
        passUntil(() -> countLogs("AdNetworksQueue[queue:int]") > answers);
        List<Map<String, String>> syncs = received("sync");
        String evque = syncs.get(syncs.size() - 1).get("evque");
        assertTrue(evque, evque.contains("ami5;ami6;"));

        assertEquals("NO", AdsGateway.execute("interstitial_isReady", "", ""));
        assertEquals("NO", AdsGateway.execute("interstitial_showAdIfReady", "", ""));
        // With a pace timeout of 0 the ad is ready again at once, so the NO answers above came
        // from pacing.
        Cfg.InterstitialPaceTimeout = 0;
        assertEquals("YES", AdsGateway.execute("interstitial_isReady", "", ""));

        // An empty queue overrides the timeouts: even with pace 0, both isReady and showAdIfReady
        // answer NO.
        Cfg.InterstitialAdNetworksQueue.clear();
        assertEquals("NO", AdsGateway.execute("interstitial_isReady", "", ""));
        assertEquals("NO", AdsGateway.execute("interstitial_showAdIfReady", "", ""));
    }
}
