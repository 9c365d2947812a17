/*
 * Drives the billing client through shared static state. startSession stores the ';'-separated
 * product ids and connects; once setup's result a() is 0, product details are fetched into
 * allProductSkus and any owned purchases are consumed, while a failed setup or a disconnect
 * retries after five seconds. launchPurchaseFlow needs those details loaded first, and it records
 * the user id that handlePurchase later sends for verification. Purchase updates flow through
 * handlePurchase, which verifies each purchase remotely, notifies the engine through Gateway and
 * consumes the successful ones.
 */
package com.jalvenex.InAppPurchase;

import android.content.Intent;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.b_2;
import com.android.billingclient.api.d_2;
import com.android.billingclient.api.e_2;
import com.android.billingclient.api.g;
import com.android.billingclient.api.h;
import com.android.billingclient.api.i;
import com.android.billingclient.api.k;
import com.android.billingclient.api.l;
import com.android.billingclient.api.m;
import com.android.billingclient.api.n;
import com.jalvenex.JalvenexLibs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;

public class InAppPurchase {
	/**
	 * Replaced by each startSession call and used as the id list in requestSkuDetails.
	 */
	private static List<String> allProductIds = new ArrayList<>();
	/**
	 * Null until the first details response arrives; each response replaces it with a new map
	 * keyed by each entry's b() value. A non-null map implies billingClient exists, because the
	 * map is only filled inside a billingClient callback.
	 */
	private static Map<String, SkuDetails> allProductSkus = null;

	private static b_2 billingClient;

	private static l purchasesUpdatedListener = new l() {
		@Override
		public void onPurchasesUpdated(g billingResult, List<Purchase> purchases) {
			LOG("onPurchasesUpdated: Code #" + billingResult.a());
			// Purchases are handled only when a() is 0 and the list is non-null; otherwise a
			// single notifyPurchaseDidFailed is sent, not one per purchase.
			if (billingResult.a() == 0 && purchases != null) {
				for (Purchase purchase : purchases) {
					handlePurchase(purchase);
				}
			} else {
				// Handle other failure cases, e.g. network issues or user cancellation
				Gateway.notifyPurchaseDidFailed();
				LOG("onPurchasesUpdated: Failed");
			}
		}
	};

	/**
	 * Set by launchPurchaseFlow and read by handlePurchase, so only the most recently launched
	 * user is sent for verification.
	 */
	private static String iapUserId;

	protected static void LOG(String message) {
		JalvenexLibs.LOG("InAppPurchase", message);
	}

	private static void connectToBillingService() {
		LOG("connectToBillingService");

		// Built once with purchasesUpdatedListener attached, so later reconnects reuse the same
		// client.
		if (billingClient == null) {
			billingClient = b_2.c(Cocos2dxActivity.getContext()).c(purchasesUpdatedListener)
					.b().a();
		}

		billingClient.f(new d_2() {
			@Override
			public void onBillingServiceDisconnected() {
				LOG("connectToBillingService: onBillingServiceDisconnected");
				InAppPurchase.reconnectWithDelay();
			}

			@Override
			public void onBillingSetupFinished(g billingResult) {
				if (billingResult.a() == 0) {
					LOG("connectToBillingService: onBillingSetupFinished: OK");

					// Give allProductSkus info
					requestSkuDetails();

					// Consume all purchases
					consumeAllProductsOnLaunch();
				} else {
					LOG("connectToBillingService: onBillingSetupFinished: ERROR #"
							+ billingResult.a());
					InAppPurchase.reconnectWithDelay();
				}
			}
		});
	}

	private static void consumeAllProductsOnLaunch() {
		LOG("consumeAllProductsOnLaunch");

		// Consume all purchased products that exists
		billingClient.d("inapp", new k() {
			@Override
			public void onQueryPurchasesResponse(g billingResult, List<Purchase> purchasesList) {
				LOG("consumeAllProductsOnLaunch: Code #" + billingResult.a());

				if (billingResult.a() == 0) {
					// Owned purchases are consumed directly here, without verification or any
					// engine notification.
					for (Purchase itr : purchasesList) {
						consumeProduct(itr);
					}
				} else {
					LOG("consumeAllProductsOnLaunch: Failed");
				}
			}
		});
	}

	private static void consumeProduct(Purchase purchase) {
		LOG("consumeProduct");

		h consumeParams =
				h.b()
						.b(purchase.c())
						.a();

		i listener =
				new i() {
					@Override
					public void onConsumeResponse(g billingResult, String purchaseToken) {
						LOG("consumeProduct: Code #" + billingResult.a());
					}
				};

		billingClient.a(consumeParams, listener);
	}

	public static String getProductPrice(String productId) {
		LOG("getProductPrice: " + productId);

		try {
			// Returns empty while details have not arrived yet, or when the id was not among the
			// returned details.
			if (null == allProductSkus || !allProductSkus.containsKey(productId))
				return "";

			SkuDetails item = allProductSkus.get(productId);
			return item.a();
		} catch (Exception e) {
			return "";
		}
	}

	public static int getProductsCount() {
		LOG("getProductsCount");

		try {
			if (null == allProductSkus) {
				return 0;
			}

			int skuCount = allProductSkus.size();
			LOG("getProductsCount: skuCount=" + skuCount);
			return skuCount;

		} catch (Exception e) {
			return 0;
		}
	}

	private static void handlePurchase(Purchase purchase) {
		LOG("handlePurchase");

		try {
			// Only the first entry of purchase.e() is used as the product id; an empty list goes
			// to the failure path.
			if (purchase.e().size() == 0) {
				throw new Exception("Cannot detect product Sku(s)");
			}

			String iapProdId = purchase.e().get(0);
			String verifyResult = IAPVerifyCenter.verifyPurchase(
					iapUserId,
					iapProdId,
					purchase);

			// Only IAP_SUCCESS leads to consumption, which happens after the engine is told;
			// IAP_FAILED is thrown so the catch sends the failure notice.
			switch (verifyResult) {
				case "IAP_PENDING": {
					// Notify engine that IAP waits for something
					Gateway.notifyPurchaseDidStatePending();
				}
				break;
				case "IAP_SUCCESS": {
					// Notify engine that IAP success
					Gateway.notifyPurchaseDidSuccessComplete();
					// Ask Google Play to consume the purchase
					consumeProduct(purchase);
				}
				break;
				case "IAP_FAILED": {
					throw new Exception("IAP_FAILED");
				}
			}
		} catch (Exception e) {
			LOG("handlePurchase: Error: " + e.getMessage());
			Gateway.notifyPurchaseDidFailed();
		}
	}

	public static boolean launchPurchaseFlow(String iapUserId, String iapProductId) {
		LOG("launchPurchaseFlow");
		// Returns false before touching billingClient when the product's details are not loaded.
		if (null == allProductSkus || !allProductSkus.containsKey(iapProductId))
			return false;

		InAppPurchase.iapUserId = iapUserId;
		SkuDetails skuDetails = allProductSkus.get(iapProductId);
		e_2 flowParams =
				e_2.b()
						.b(skuDetails)
						.a();

		LOG("launchPurchaseFlow: launch");
		int resultCode =
				billingClient.b(AppActivity.shared(), flowParams).a();
		LOG("launchPurchaseFlow: result-code #" + resultCode);

		// True only when the launch result's a() is 0; the purchase outcome itself arrives later
		// through purchasesUpdatedListener.
		return resultCode == 0;
	}

	// android.app.Activity Related Operations

	public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		LOG("onActivityResult");
		return false;
	}

	public static void onCreate() {
		LOG("onCreate");
	}

	public static void onDestroy() {
		LOG("onDestroy");
	}

	private static void reconnectWithDelay() {
		// Each retry creates its own Timer, which calls connectToBillingService once from that
		// timer's thread after 5000 ms.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				connectToBillingService();
			}
		}, 5000);
	}

	private static void requestSkuDetails() {
		LOG("requestSkuDetails");

		m.a_2 skuDetailsParamsBuilder = m.c();
		skuDetailsParamsBuilder
				.b(allProductIds)
				.c("inapp");

		billingClient.e(
				skuDetailsParamsBuilder.a(),
				new n() {
					@Override
					public void onSkuDetailsResponse(g billingResult,
													 List<SkuDetails> skuDetailsList) {
						LOG("requestSkuDetails: onSkuDetailsResponse");
						LOG("Done! Had info for " + skuDetailsList.size() + " items");

						allProductSkus = new HashMap<>();
						for (SkuDetails itr : skuDetailsList) {
							allProductSkus.put(itr.b(), itr);
						}
					}
				});
	}

	public static void startSession(String gsJsonAllProducts) {
		LOG("startSession");

		// Product ids are separated by ';'
		if (gsJsonAllProducts.equals("")) {
			LOG("startSession: productsIds is empty");
			return;
		}

		// A string of only separators, such as ";;", splits into no ids and stops at the size
		// check below, while "a;;b" keeps an empty id between the two.
		String[] jsonProds = gsJsonAllProducts.split(";");
		allProductIds = new ArrayList<>(Arrays.asList(jsonProds));
		LOG("startSession: Added ALL_PRODUCTS_IDS data. Count=" + allProductIds.size());
		if (allProductIds.size() == 0) {
			LOG("startSession: No ALL_PRODUCTS_IDS data. Exit!");
			return;
		}

		connectToBillingService();
	}
}
