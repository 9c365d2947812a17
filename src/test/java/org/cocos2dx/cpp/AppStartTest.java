/*
 * Checks that the manifest's application and activity register as the shared instances, that
 * starting the ads session hands the activity to the SDK's Controller, and that destroying the
 * activity clears both references.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belnebex.core.Controller;
import com.jalvenex.Gateway.AdsGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsFromManifestAndHandsItsLifecycleOn() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppApplication);
        assertSame(RuntimeEnvironment.getApplication(), AppApplication.shared());

        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        assertSame(activity, AppActivity.shared());

        // the SDK gets the lifecycle once the ads session has started
        assertEquals("YES", AdsGateway.execute("startSession", "", ""));
        assertSame(activity, Controller.getAppActivity());

        // Both Controller.getAppActivity and AppActivity.shared are null only after the whole
        // pause, stop and destroy sequence.
        controller.pause().stop().destroy();
        assertNull(Controller.getAppActivity());
        assertNull(AppActivity.shared());
    }
}
