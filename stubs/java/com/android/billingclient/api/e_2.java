// Stand-in for Google Play Billing (BillingFlowParams, shrunk to e_2, with its builder a_2): the product to buy.
package com.android.billingclient.api;

public class e_2 {
    private final SkuDetails skuDetails;

    private e_2(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    SkuDetails getSkuDetails() { return skuDetails; }

    // newBuilder
    public static a_2 b() {
        return new a_2();
    }

    public static class a_2 {
        private SkuDetails skuDetails = null;

        // setSkuDetails
        public a_2 b(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        // build
        public e_2 a() {
            return new e_2(skuDetails);
        }
    }
}
