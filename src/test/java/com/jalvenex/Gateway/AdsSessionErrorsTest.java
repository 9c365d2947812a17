package com.jalvenex.Gateway;

import static com.jalvenex.GameHost.pass;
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
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsSessionErrorsTest {

    @Test
    public void beforeTheSessionAndWithAnUnknownSecretNothingChanges() throws Exception {
        GameHost.start();
        AdsGateway.execute("setUserId", "player-42", "");
        AdsGateway.execute("fixInAppPurchase", "coins100", "0.99");
        pass(1);
        assertEquals(2, ShadowLog.getLogsForTag("BelneBex").stream().filter(log -> log.msg.contains("InitializeRequired")).count());
        assertTrue(GameHost.backend.getReceived().isEmpty());

        assertEquals("YES", AdsGateway.execute("startSession", "", ""));
        assertEquals("", BelneBex.getUserCustomId());
        Cfg.BelneBex_AppSecret = "not-the-secret";
        pass(1.5);
        assertEquals(1, received("sync").size());
        assertNull(Cfg.Admob_appId);
        assertTrue(Cfg.InterstitialAdNetworksQueue.isEmpty());
        assertTrue(ShadowLog.getLogsForTag("BelneBex").stream().anyMatch(log -> log.msg.contains("Unknown appId or appSecret")));

        // tried again after SyncTimeoutOnError seconds
        Cfg.BelneBex_AppSecret = AppConfig.BelneBex_appSecret;
        pass(Cfg.SyncTimeoutOnError - 1);
        assertEquals(1, received("sync").size());
        pass(3);
        assertEquals(2, received("sync").size());
        assertEquals("am-app-jx-game", Cfg.Admob_appId);
    }
}
