// Stand-in for Google Play Billing (PurchasesResponseListener, shrunk to k).
package com.android.billingclient.api;

import java.util.List;

public interface k {
    void onQueryPurchasesResponse(g billingResult, List<Purchase> purchases);
}
