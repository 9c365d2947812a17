/*
 * Checks that OneSignalGateway.setPushUserId reports to the engine callback only after
 * startSession: before it the value is #ServiceNotStarted, after it GUID:42:OK.
 */
package com.jalvenex.Gateway;

import static com.jalvenex.GameHost.pass;
import static com.jalvenex.GameHost.takeNative;
import static org.junit.Assert.assertEquals;

import com.jalvenex.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private static final String kCALLBACK = "Gateway.OneSignalGateway.getPushUserIdDidDetected";

    @Test
    public void pushUserIdIsSetOnceTheServiceHasStarted() throws Exception {
        GameHost.start();
        OneSignalGateway.setPushUserId("42");
        assertEquals("#ServiceNotStarted", takeNative(kCALLBACK));

        OneSignalGateway.startSession();
        OneSignalGateway.setPushUserId("42");
        // The value before the start is read at once, but the one after it is read only after
        // pass(0.5).
        pass(0.5);
        assertEquals("GUID:42:OK", takeNative(kCALLBACK));
    }
}
