/*
 * Checks the first sync of an ads session from end to end: what its request carries and which
 * configuration its answer sets. It then checks that the session id and the user's server id come
 * back on the following sync.
 */
package com.jalvenex.Gateway;

import static com.jalvenex.GameHost.pass;
import static com.jalvenex.GameHost.passUntil;
import static com.jalvenex.GameHost.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belnebex.core.Cfg;
import com.belnebex.core.Sync;
import com.belnebex.enums.AdNetwork;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.jalvenex.AppConfig;
import com.jalvenex.GameHost;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdsSessionTest {

    @Test
    public void sessionSyncsWithTheBackEndAndAppliesItsAnswer() throws Exception {
        ActivityController<AppActivity> app = GameHost.start();
        assertEquals("YES", AdsGateway.execute("startSession", "", ""));
        // The sync is not sent at once, and after half a second none has arrived.
        pass(0.5);
        assertTrue(received("sync").isEmpty());
        passUntil(() -> Cfg.Admob_appId != null);

        List<Map<String, String>> syncs = received("sync");
        assertEquals(1, syncs.size());
        Map<String, String> sync = syncs.get(0);
        assertEquals(AppConfig.BelneBex_appId, sync.get("appId"));
        assertEquals(AppConfig.BelneBex_appSecret, sync.get("appSecret"));
        // The inner user id is 32 characters long.
        assertEquals(32, sync.get("uiid").length());
        // gaid equals the advertising id that the platform client reports for the activity.
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(app.get()).getId(), sync.get("gaid"));
        // The first request has an empty session id, because no answer has given one yet.
        assertEquals("", sync.get("sid"));

        assertEquals("am-app-jx-game", Cfg.Admob_appId);
        assertEquals("cb-rewarded", Cfg.Chartboost_rewardedVideoPlacementId);
        assertEquals(3, Cfg.InterstitialSleepTimeout);
        assertEquals(Arrays.asList(AdNetwork.ADMOB, AdNetwork.ADCOLONY, AdNetwork.CHARTBOOST), Cfg.InterstitialAdNetworksQueue);
        // The silent table gives the "ac" entry 30 seconds, read through Cfg.getSilentTimeout.
        assertEquals(30, Cfg.getSilentTimeout("ac"));
        assertTrue(Cfg.FixEventsEnabled);

        // sid and the user's server id come back with the next sync
        Sync.getInstance().doForcedSyncOnNextExecTick();
        passUntil(() -> received("sync").size() > 1);
        Map<String, String> next = received("sync").get(1);
        assertFalse(next.get("sid").isEmpty());
        // The back end builds the server id as "usid-" followed by uiid, and the app sends it back
        // unchanged while uiid stays the same.
        assertEquals("usid-" + sync.get("uiid"), next.get("usid"));
        assertEquals(sync.get("uiid"), next.get("uiid"));
    }

}
