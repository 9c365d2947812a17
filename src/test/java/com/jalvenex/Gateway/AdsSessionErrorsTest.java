/*
 * Checks the ads gateway before its session starts and when the back end rejects the credentials.
 * Calls made too early are only logged, and a rejected sync leaves the configuration empty. Once
 * the right secret is back, the sync is retried after the error timeout and applies the app ids.
 */
package com.jalvenex.Gateway;

import static com.jalvenex.GameHost.countLogs;
import static com.jalvenex.GameHost.pass;
import static com.jalvenex.GameHost.passUntil;
import static com.jalvenex.GameHost.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belnebex.BelneBex;
import com.belnebex.core.Cfg;
import com.jalvenex.AppConfig;
import com.jalvenex.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsSessionErrorsTest {

    @Test
    public void beforeTheSessionAndWithAnUnknownSecretNothingChanges() throws Exception {
        GameHost.start();
        AdsGateway.execute("setUserId", "player-42", "");
        AdsGateway.execute("fixInAppPurchase", "coins100", "0.99");
        pass(1);
        // Both early calls log InitializeRequired, and neither reaches the back end.
        assertEquals(2, countLogs("InitializeRequired"));
        assertTrue(GameHost.backend.getReceived().isEmpty());

        assertEquals("YES", AdsGateway.execute("startSession", "", ""));
        // The user id set before the session was not kept.
        assertEquals("", BelneBex.getUserCustomId());
        // Changing the secret right after startSession still takes effect, because the first sync
        // goes out later, not at once.
        Cfg.BelneBex_AppSecret = "not-the-secret";
        passUntil(() -> countLogs("Unknown appId or appSecret") > 0);
        assertEquals(1, received("sync").size());
        // Nothing from the rejected answer is applied.
        assertNull(Cfg.Admob_appId);
        assertTrue(Cfg.InterstitialAdNetworksQueue.isEmpty());
        assertTrue(countLogs("Unknown appId or appSecret") > 0);

        // tried again after SyncTimeoutOnError seconds, not on the ticks before
        Cfg.BelneBex_AppSecret = AppConfig.BelneBex_appSecret;
        // Half the error timeout passes with ticks running, and still no second sync is sent.
        pass(Cfg.SyncTimeoutOnError / 2.0);
        assertEquals(1, received("sync").size());
        passUntil(() -> Cfg.Admob_appId != null);
        assertEquals(2, received("sync").size());
        // The retried sync with the restored secret sets the app id.
        assertEquals("am-app-jx-game", Cfg.Admob_appId);
    }
}
