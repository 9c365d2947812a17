// Stand-in for the AdColony SDK (AdOptions, shrunk to c_2): the confirmation and result dialogs of a
// rewarded zone, which the stand-in does not show.
package com.adcolony.sdk;

public class c_2 {
    private boolean isConfirmationDialogEnabled = false;
    private boolean isResultsDialogEnabled = false;

    public c_2 a(boolean enabled) {
        isConfirmationDialogEnabled = enabled;
        return this;
    }

    public c_2 b(boolean enabled) {
        isResultsDialogEnabled = enabled;
        return this;
    }
}
