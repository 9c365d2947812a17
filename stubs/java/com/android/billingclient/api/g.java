// Stand-in for Google Play Billing (BillingResult, shrunk to g): the response code a().
package com.android.billingclient.api;

public class g {
    private final int responseCode;

    g(int responseCode) {
        this.responseCode = responseCode;
    }

    public int a() { return responseCode; }
}
