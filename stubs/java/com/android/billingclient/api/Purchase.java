// Stand-in for Google Play Billing (Purchase): one purchase, kept as its receipt JSON (a()); state b(), token
// c() and products e().
package com.android.billingclient.api;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Purchase {
    public static final int UNSPECIFIED_STATE = 0;
    public static final int PURCHASED = 1;
    public static final int PENDING = 2;

    private final JSONObject json;

    /**
     * Unlike the public Purchase, whose constructor takes the receipt JSON and a signature, this
     * stub builds the JSON itself and keeps no signature.
     */
    Purchase(String packageName, String productId, int purchaseState, String purchaseToken) {
        try {
            json = new JSONObject()
                    .put("orderId", "GPA." + purchaseToken.substring(0, 8))
                    .put("packageName", packageName)
                    .put("productId", productId)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", purchaseState)
                    .put("purchaseToken", purchaseToken);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    // getOriginalJson
    public String a() { return json.toString(); }

    // getPurchaseState
    public int b() { return json.optInt("purchaseState"); }

    // getPurchaseToken
    public String c() { return json.optString("purchaseToken"); }

    // getProducts
    public List<String> e() {
        List<String> products = new ArrayList<>();
        products.add(json.optString("productId"));
        return products;
    }
}
