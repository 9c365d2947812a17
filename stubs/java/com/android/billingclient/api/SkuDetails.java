// Stand-in for Google Play Billing (SkuDetails): a product of the catalogue, kept as the store's JSON.
package com.android.billingclient.api;

import org.json.JSONObject;

public class SkuDetails {
    private final JSONObject json;

    SkuDetails(String productId, String type, String price) {
        try {
            json = new JSONObject().put("productId", productId).put("type", type).put("price", price);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    // getPrice
    public String a() { return json.optString("price"); }

    // getSku
    public String b() { return json.optString("productId"); }
}
