// Stand-in for Google Play Billing (PurchasesUpdatedListener, shrunk to l).
package com.android.billingclient.api;

import java.util.List;

public interface l {
    void onPurchasesUpdated(g billingResult, List<Purchase> purchases);
}
