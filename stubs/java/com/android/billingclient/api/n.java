// Stand-in for Google Play Billing (SkuDetailsResponseListener, shrunk to n).
package com.android.billingclient.api;

import java.util.List;

public interface n {
    void onSkuDetailsResponse(g billingResult, List<SkuDetails> skuDetailsList);
}
