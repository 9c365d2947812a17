// Stand-in for the AdColony SDK (AppOptions, shrunk to g): the test mode.
package com.adcolony.sdk;

public class g {
    private boolean isTestModeEnabled = false;

    // setTestModeEnabled
    public g p(boolean enabled) {
        isTestModeEnabled = enabled;
        return this;
    }
}
