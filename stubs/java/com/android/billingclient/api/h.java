// Stand-in for Google Play Billing (ConsumeParams, shrunk to h, with its builder a_2): the purchase token.
package com.android.billingclient.api;

public class h {
    private final String purchaseToken;

    private h(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    String getPurchaseToken() { return purchaseToken; }

    // newBuilder
    public static a_2 b() {
        return new a_2();
    }

    public static class a_2 {
        private String purchaseToken = null;

        // setPurchaseToken
        public a_2 b(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        // build
        public h a() {
            // A missing token still builds here; Play Billing's build throws instead.
            return new h(purchaseToken);
        }
    }
}
