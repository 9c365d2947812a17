// Stand-in for Google Play Billing (BillingClient, shrunk to b_2, with its builder a_2): products and prices
// come from stubs/resources/billing-catalogue.properties; answers arrive later on the main looper.
// The store answers unpaid: a purchase flow ends USER_CANCELED, unless a test's own call to
// endNextFlowForTest makes the next one end with a purchase (PURCHASED, PENDING, ...).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

public class b_2 {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int SERVICE_DISCONNECTED = -1;
    public static final int DEVELOPER_ERROR = 5;
    public static final int ITEM_NOT_OWNED = 8;
    static final long kSTORE_DELAY_MS = 100;

    private static final int kUNPAID = -1;
    private static int nextFlowPurchaseState = kUNPAID;
    // owned purchases, kept by the store until consumed
    private static final List<Purchase> ownedPurchases = Collections.synchronizedList(new ArrayList<Purchase>());

    private final Context context;
    private final l purchasesUpdatedListener;
    private boolean isReady = false;

    private b_2(Context context, l purchasesUpdatedListener) {
        this.context = context;
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    // newBuilder
    public static a_2 c(Context context) {
        return new a_2(context);
    }

    /** For tests only: the next purchase flow ends with a purchase in this state (Purchase.PURCHASED, PENDING, ...). */
    public static void endNextFlowForTest(int purchaseState) {
        nextFlowPurchaseState = purchaseState;
    }

    // startConnection
    public void f(final d_2 listener) {
        later(new Runnable() {
            @Override
            public void run() {
                // Any non-null context counts as connected here; the public client binds to the
                // Play Store service instead.
                isReady = (context != null);
                if (isReady) listener.onBillingSetupFinished(new g(OK));
                else listener.onBillingServiceDisconnected();
            }
        });
    }

    // querySkuDetailsAsync
    public void e(final m params, final n listener) {
        later(new Runnable() {
            @Override
            public void run() {
                if (!isReady) {
                    listener.onSkuDetailsResponse(new g(SERVICE_DISCONNECTED), new ArrayList<SkuDetails>());
                    return;
                }
                Properties catalogue = loadCatalogue();
                List<SkuDetails> details = new ArrayList<>();
                for (String productId : params.getSkus()) {
                    String price = catalogue.getProperty(productId);
                    if (price != null) details.add(new SkuDetails(productId, params.getType(), price));
                }
                listener.onSkuDetailsResponse(new g(OK), details);
            }
        });
    }

    // queryPurchasesAsync
    public void d(String skuType, final k listener) {
        // skuType is ignored and every owned purchase is returned, whereas the public client lists
        // only purchases of the given type.
        later(new Runnable() {
            @Override
            public void run() {
                if (!isReady) listener.onQueryPurchasesResponse(new g(SERVICE_DISCONNECTED), new ArrayList<Purchase>());
                else listener.onQueryPurchasesResponse(new g(OK), new ArrayList<>(ownedPurchases));
            }
        });
    }

    // consumeAsync
    public void a(final h params, final i listener) {
        later(new Runnable() {
            @Override
            public void run() {
                boolean isConsumed = false;
                synchronized (ownedPurchases) {
                    for (Purchase purchase : ownedPurchases) {
                        if (purchase.c().equals(params.getPurchaseToken())) {
                            isConsumed = ownedPurchases.remove(purchase);
                            break;
                        }
                    }
                }
                listener.onConsumeResponse(new g(isConsumed ? OK : ITEM_NOT_OWNED), params.getPurchaseToken());
            }
        });
    }

    // launchBillingFlow
    public g b(Activity activity, e_2 params) {
        if (!isReady) return new g(SERVICE_DISCONNECTED);
        if (activity == null || params.getSkuDetails() == null) return new g(DEVELOPER_ERROR);
        final String productId = params.getSkuDetails().b();
        final int purchaseState = nextFlowPurchaseState;
        nextFlowPurchaseState = kUNPAID;
        later(new Runnable() {
            @Override
            public void run() {
                // No purchase screen is shown; without endNextFlowForTest the flow simply ends
                // USER_CANCELED with null purchases.
                if (purchaseState == kUNPAID) {
                    purchasesUpdatedListener.onPurchasesUpdated(new g(USER_CANCELED), null);
                    return;
                }
                Purchase purchase = new Purchase(context.getPackageName(), productId, purchaseState, UUID.randomUUID().toString());
                ownedPurchases.add(purchase);
                List<Purchase> purchases = new ArrayList<>();
                purchases.add(purchase);
                purchasesUpdatedListener.onPurchasesUpdated(new g(OK), purchases);
            }
        });
        return new g(OK);
    }

    public static List<Purchase> getOwnedPurchases() {
        return new ArrayList<>(ownedPurchases);
    }

    private static Properties loadCatalogue() {
        Properties catalogue = new Properties();
        try (InputStream is = b_2.class.getResourceAsStream("/billing-catalogue.properties")) {
            catalogue.load(is);
        } catch (Exception e) {
            // an empty store
        }
        return catalogue;
    }

    private static void later(Runnable runnable) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, kSTORE_DELAY_MS);
    }

    public static class a_2 {
        private final Context context;
        private l listener = null;

        a_2(Context context) {
            this.context = context;
        }

        // setListener
        public a_2 c(l listener) {
            this.listener = listener;
            return this;
        }

        // enablePendingPurchases
        public a_2 b() {
            // Does nothing here, and build does not require it, whereas the public builder's build
            // throws IllegalArgumentException when pending purchases were not enabled.
            return this;
        }

        // build
        public b_2 a() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new b_2(context, listener);
        }
    }
}
