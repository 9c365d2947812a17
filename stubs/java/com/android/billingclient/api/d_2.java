// Stand-in for Google Play Billing (BillingClientStateListener, shrunk to d_2).
package com.android.billingclient.api;

public interface d_2 {
    void onBillingServiceDisconnected();
    void onBillingSetupFinished(g billingResult);
}
