/*
 * Checks Gateway's store queries before and after startSession, the "usid:product" format of
 * payForProduct, and that a flow ending unpaid reports a failure and no success.
 */
package com.jalvenex.InAppPurchase;

import static com.jalvenex.GameHost.pass;
import static com.jalvenex.GameHost.takeNative;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jalvenex.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InAppPurchaseTest {
    private static final String kFAILED = "InAppPurchase.Gateway.notifyPurchaseDidFailed";
    private static final String kSUCCESS = "InAppPurchase.Gateway.notifyPurchaseDidSuccessComplete";

    @Test
    public void storeAnswersProductsAndPricesAndAnUnpaidPurchaseFails() throws Exception {
        GameHost.start();
        // Before startSession the catalogue is empty: the count is 0, there is no price, and
        // paying cannot launch.
        assertEquals("0", Gateway.getProductsCount(""));
        assertEquals("", Gateway.getProductPrice("coins100"));
        assertEquals("IAP_LAUNCH_FAILED", Gateway.payForProduct("42:coins100"));

        // nosuch has no price in the stub catalogue, so it is dropped and the count becomes 2.
        assertEquals("", Gateway.startSession("coins100;gems500;nosuch"));
        pass(1);
        assertEquals("2", Gateway.getProductsCount(""));
        assertEquals("$0.99", Gateway.getProductPrice("coins100"));
        assertEquals("", Gateway.getProductPrice("nosuch"));
        // Without a user id and colon the launch fails, as it does for an unknown product.
        assertEquals("IAP_LAUNCH_FAILED", Gateway.payForProduct("coins100"));
        assertEquals("IAP_LAUNCH_FAILED", Gateway.payForProduct("42:nosuch"));

        // No endNextFlowForTest call is made here, so the stub ends the flow USER_CANCELED and
        // only the failure callback gets a value.
        assertEquals("IAP_LAUNCH_SUCCESS", Gateway.payForProduct("42:coins100"));
        pass(0.5);
        assertEquals("", takeNative(kFAILED));
        assertNull(takeNative(kSUCCESS));
    }
}
