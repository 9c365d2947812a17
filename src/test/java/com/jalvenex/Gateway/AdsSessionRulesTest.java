/*
 * Checks the ads session's rules against the local back end: the user id and purchases arrive, and
 * recorded mediation events go with the next sync. It also checks that a logged exception is sent,
 * that the tick stops while paused, and that a sync that failed to start does not block later
 * ones. Each test starts a full session and compares request counts, grouped by their action
 * parameter, with the counts taken before it acts.
 */
package com.jalvenex.Gateway;

import static com.jalvenex.GameHost.countLogs;
import static com.jalvenex.GameHost.pass;
import static com.jalvenex.GameHost.passUntil;
import static com.jalvenex.GameHost.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belnebex.core.Logger;
import com.belnebex.core.Sync;
import com.belnebex.enums.AdNetwork;
import com.belnebex.mediation.MediationEventsGate;
import com.jalvenex.GameHost;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

@RunWith(RobolectricTestRunner.class)
public class AdsSessionRulesTest {

    @Test
    public void userIdAndPurchaseReachTheBackEnd() throws Exception {
        GameHost.startAdsSession();
        // Counting first keeps the session's own startup syncs out of the checks.
        int syncsBefore = received("sync").size();
        assertEquals("YES", AdsGateway.execute("setUserId", "player-42", ""));
        assertEquals("YES", AdsGateway.execute("fixInAppPurchase", "coins100", "0.99"));
        // A price that is not a number is refused with NO, and no log.iap request follows, as the
        // single-entry check shows.
        assertEquals("NO", AdsGateway.execute("fixInAppPurchase", "gems500", "free"));
        // Forcing the sync sends the new user id without waiting for the usual interval.
        Sync.getInstance().doForcedSyncOnNextExecTick();
        passUntil(() -> received("sync").size() > syncsBefore && !received("log.iap").isEmpty());

        List<Map<String, String>> iaps = received("log.iap");
        assertEquals(1, iaps.size());
        assertEquals("coins100", iaps.get(0).get("iap_id"));
        assertEquals("0.99", iaps.get(0).get("iap_price"));
        // USD is sent as the currency, although the call gave none.
        assertEquals("USD", iaps.get(0).get("iap_currency"));
        List<Map<String, String>> syncs = received("sync");
        // The user id appears as ucid on the latest sync.
        assertEquals("player-42", syncs.get(syncs.size() - 1).get("ucid"));
    }

    @Test
    public void recordedEventsGoWithTheNextSyncAndAForcingCodeForcesIt() throws Exception {
        GameHost.startAdsSession();
        int syncs = received("sync").size();
        MediationEventsGate.getInstance().getEventsStackString();

        // "**b2" is ignored; "**i6" (an interstitial closed) forces a sync on the next tick
        MediationEventsGate.getInstance().onBannerAdStartLoading(AdNetwork.ADMOB);
        MediationEventsGate.getInstance().onInterstitialAdFailedToLoad(AdNetwork.CHARTBOOST, 3, "");
        // A load failure does not force a sync: none goes out in a second and a half.
        pass(1.5);
        assertEquals(syncs, received("sync").size());
        MediationEventsGate.getInstance().onInterstitialAdClosed(AdNetwork.ADCOLONY);
        passUntil(() -> received("sync").size() > syncs);

        List<Map<String, String>> all = received("sync");
        assertEquals(syncs + 1, all.size());
        String evque = all.get(syncs).get("evque");
        // "cbi4:3;" comes from the CHARTBOOST failure with code 3, and "aci6;" from the ADCOLONY
        // close. Each entry ends with a semicolon.
        assertTrue(evque, evque.contains("cbi4:3;aci6;"));
        // The banner event leaves no trace in the queue.
        assertFalse(evque, evque.contains("b2"));
    }

    @Test
    public void loggedExceptionReachesTheBackEnd() throws Exception {
        GameHost.startAdsSession();
        int logged = received("log.exc").size();
        // The exception's message and scope arrive as log_message and log_scope.
        Logger.exception("Test", "scope", new Exception("boom"));
        passUntil(() -> received("log.exc").size() > logged);

        List<Map<String, String>> logs = received("log.exc");
        assertEquals("boom", logs.get(logs.size() - 1).get("log_message"));
        assertEquals("scope", logs.get(logs.size() - 1).get("log_scope"));
    }

    @Test
    public void tickStopsOnPauseAndRunsAgainOnResume() throws Exception {
        ActivityController<AppActivity> app = GameHost.startAdsSession();
        app.pause();
        int syncs = received("sync").size();
        Sync.getInstance().doForcedSyncOnNextExecTick();
        // Over two seconds of pause, even a forced sync is not sent.
        pass(2);
        assertEquals(syncs, received("sync").size());

        // Resuming restarts the tick, and the pending forced sync goes out exactly once.
        app.resume();
        passUntil(() -> received("sync").size() > syncs);
        assertEquals(syncs + 1, received("sync").size());
    }

    @Test
    public void aSyncThatCouldNotStartDoesNotBlockTheNext() throws Exception {
        GameHost.startAdsSession();
        int syncs = received("sync").size();
        // Every AsyncTask execution now throws, so the forced sync cannot start, and its message
        // is logged under sendSyncRequest.
        ShadowPausedAsyncTask.overrideExecutor(task -> { throw new RejectedExecutionException("busy"); });
        Sync.getInstance().doForcedSyncOnNextExecTick();
        passUntil(() -> countLogs("[sendSyncRequest] busy") > 0);
        // Passing null restores the default executor before the next attempt.
        ShadowPausedAsyncTask.overrideExecutor(null);

        Sync.getInstance().doForcedSyncOnNextExecTick();
        passUntil(() -> received("sync").size() > syncs);
        // One new sync after the failed start shows that the failed attempt did not stop the next
        // one.
        assertEquals(syncs + 1, received("sync").size());
    }
}
