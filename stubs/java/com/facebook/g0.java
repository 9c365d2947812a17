// Stand-in for the Facebook SDK (FacebookSdk, shrunk to g0): initialisation and its two switches.
package com.facebook;

import android.content.Context;

public class g0 {
    private static Context applicationContext = null;
    /**
     * Both switches are stored and never read here, unlike the Facebook SDK, which acts on them.
     */
    private static boolean isAutoLogAppEventsEnabled = false;
    private static boolean isAutoInitEnabled = false;

    // sdkInitialize
    public static void L(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return applicationContext != null;
    }

    // setAutoLogAppEventsEnabled
    public static void V(boolean enabled) {
        isAutoLogAppEventsEnabled = enabled;
    }

    // setAutoInitEnabled
    public static void U(boolean enabled) {
        isAutoInitEnabled = enabled;
    }
}
