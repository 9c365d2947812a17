/*
 * Follows Play purchases from the billing stub through Gateway to the back end's purchase check
 * and on to the engine callbacks. In the argument "42:coins100", 42 is sent as usid and coins100
 * as iapid. A purchased item is checked, reported as a success and consumed. Pending and
 * unspecified purchases are reported but stay owned until startSession runs again, and with no
 * back end nothing is reported and the purchase stays owned. endNextFlowForTest is called before
 * each payForProduct because the stub applies it to the next flow only.
 */
package com.jalvenex.InAppPurchase;

import static com.jalvenex.GameHost.pass;
import static com.jalvenex.GameHost.takeNative;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.b_2;
import com.jalvenex.GameHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class InAppPurchaseCheckTest {
    private static final String kFAILED = "InAppPurchase.Gateway.notifyPurchaseDidFailed";
    private static final String kPENDING = "InAppPurchase.Gateway.notifyPurchaseDidStatePending";
    private static final String kSUCCESS = "InAppPurchase.Gateway.notifyPurchaseDidSuccessComplete";

    @Test
    public void paidPurchaseIsCheckedAtTheBackEndThenNotifiedAndConsumed() throws Exception {
        GameHost.start();
        Gateway.startSession("coins100;gems500");
        // The stub answers the connection and the catalogue query 100 ms later each, on the main
        // looper, so the test calls pass(1) before paying.
        pass(1);

        b_2.endNextFlowForTest(Purchase.PURCHASED);
        assertEquals("IAP_LAUNCH_SUCCESS", Gateway.payForProduct("42:coins100"));
        pass(1);
        // The newest request the back end recorded is the purchase check, with the receipt JSON as
        // its body, so productId is read from receipt.
        Map<String, String> check = lastCheck();
        assertEquals("42", check.get("usid"));
        assertEquals("coins100", check.get("iapid"));
        assertEquals("PURCHASED", check.get("state"));
        assertEquals("coins100", new JSONObject(check.get("receipt")).getString("productId"));
        assertEquals("", takeNative(kSUCCESS));
        // An empty owned list shows that the purchased item was consumed after the success.
        assertTrue(b_2.getOwnedPurchases().isEmpty());
        assertNull(takeNative(kFAILED));
    }

    @Test
    public void pendingFailedAndUncheckedPurchasesStayUnconsumed() throws Exception {
        GameHost.start();
        Gateway.startSession("coins100;gems500");
        pass(1);

        b_2.endNextFlowForTest(Purchase.PENDING);
        Gateway.payForProduct("7:gems500");
        pass(1);
        assertEquals("PENDING", lastCheck().get("state"));
        assertEquals("", takeNative(kPENDING));
        // The pending purchase is reported but not consumed, so the store still owns it.
        assertEquals(1, b_2.getOwnedPurchases().size());

        b_2.endNextFlowForTest(Purchase.UNSPECIFIED_STATE);
        Gateway.payForProduct("7:gems500");
        pass(1);
        assertEquals("", takeNative(kFAILED));
        // The unspecified state ends in a failure report, and that purchase also stays owned,
        // which makes two.
        assertEquals(2, b_2.getOwnedPurchases().size());

        // owned purchases are consumed when the session starts again
        Gateway.startSession("coins100;gems500");
        pass(1);
        assertTrue(b_2.getOwnedPurchases().isEmpty());

        // no answer from the back end: no notification, the purchase stays
        GameHost.backend.stop();
        GameHost.backend = null;
        b_2.endNextFlowForTest(Purchase.PURCHASED);
        Gateway.payForProduct("7:coins100");
        pass(1);
        assertNull(takeNative(kSUCCESS));
        assertNull(takeNative(kFAILED));
        assertEquals(1, b_2.getOwnedPurchases().size());
    }

    /**
     * Returns the newest recorded request; getReceived returns a copy, so later requests do not
     * change this list.
     */
    private static Map<String, String> lastCheck() {
        List<Map<String, String>> received = GameHost.backend.getReceived();
        return received.get(received.size() - 1);
    }
}
