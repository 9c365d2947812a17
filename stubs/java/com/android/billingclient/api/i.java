// Stand-in for Google Play Billing (ConsumeResponseListener, shrunk to i).
package com.android.billingclient.api;

public interface i {
    void onConsumeResponse(g billingResult, String purchaseToken);
}
