// Stand-in for Google Play Billing (SkuDetailsParams, shrunk to m, with its builder a_2): product ids and type.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class m {
    private final List<String> skus;
    private final String type;

    private m(List<String> skus, String type) {
        this.skus = skus;
        this.type = type;
    }

    List<String> getSkus() { return skus; }
    String getType() { return type; }

    // newBuilder
    public static a_2 c() {
        return new a_2();
    }

    public static class a_2 {
        private List<String> skus = new ArrayList<>();
        private String type = null;

        // setSkusList
        public a_2 b(List<String> skus) {
            this.skus = new ArrayList<>(skus);
            return this;
        }

        // setType
        public a_2 c(String type) {
            this.type = type;
            return this;
        }

        // build
        public m a() {
            // A missing type still builds here; Play Billing's build throws instead.
            return new m(skus, type);
        }
    }
}
