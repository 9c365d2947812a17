/*
 * Bridges native engine calls to the billing code: each public method checks that
 * AppActivity.shared() exists, wraps the InAppPurchase call in a FutureTask, posts it to the
 * activity's UI thread and blocks on get() until it yields a string. Any exception is swallowed
 * and replaced by that method's fixed default, including one thrown inside the task and rethrown
 * by get(). The three native methods carry data the other way, letting InAppPurchase report
 * purchase outcomes back to native code.
 */
package com.jalvenex.InAppPurchase;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.cocos2dx.cpp.AppActivity;

public class Gateway {
	public static String getProductPrice(String productId) {
		try {
			if (AppActivity.shared() == null) {
				throw new Exception("SharedActivity is NULL");
			}

			FutureTask<String> task =
					new FutureTask<>(new Callable<String>() {
						@Override
						public String call() {
							return InAppPurchase.getProductPrice(productId);
						}
					});

			// runOnUiThread runs the task at once when the caller is already on the UI thread, so
			// get() then returns without waiting on a queued post.
			AppActivity.shared().runOnUiThread(task);
			return task.get();
		} catch (Exception ignored) {
			// nothing
		}

		return "";
	}

	public static String getProductsCount(String gsJsonOnlyConsumable) {
		try {
			if (AppActivity.shared() == null) {
				throw new Exception("SharedActivity is NULL");
			}

			FutureTask<String> task =
					new FutureTask<>(new Callable<String>() {
						@Override
						public String call() {
							return String.valueOf(InAppPurchase.getProductsCount());
						}
					});

			AppActivity.shared().runOnUiThread(task);
			return task.get();
		} catch (Exception ignored) {
			// nothing
		}

		return "0";
	}

	protected static native void notifyPurchaseDidFailed();

	protected static native void notifyPurchaseDidStatePending();

	protected static native void notifyPurchaseDidSuccessComplete();

	public static String payForProduct(String userAndProduct) {
		try {
			if (AppActivity.shared() == null) {
				throw new Exception("SharedActivity is NULL");
			}

			// Parse "userId:productId"
			String[] arr = userAndProduct.split(":");
			// Only the first two ':' parts are used, so "u1:gems:x" gives user "u1" and product
			// "gems"; with no ':' the arr[1] read throws and the catch returns IAP_LAUNCH_FAILED.
			final String userId = arr[0];
			final String productId = arr[1];

			FutureTask<String> task =
					new FutureTask<>(new Callable<String>() {
						@Override
						public String call() {
							return (InAppPurchase.launchPurchaseFlow(userId, productId)
									? "IAP_LAUNCH_SUCCESS" // purchase flow started
									: "IAP_LAUNCH_FAILED"); // no purchase flow started
						}
					});

			AppActivity.shared().runOnUiThread(task);
			return task.get();
		} catch (Exception ignored) {
			return "IAP_LAUNCH_FAILED";
		}
	}

	public static String startSession(String gsJsonAllProducts) {
		try {
			if (AppActivity.shared() == null) {
				throw new Exception("SharedActivity is NULL");
			}

			FutureTask<String> task =
					new FutureTask<>(new Callable<String>() {
						@Override
						public String call() {
							InAppPurchase.startSession(gsJsonAllProducts);
							return "";
						}
					});

			AppActivity.shared().runOnUiThread(task);
			return task.get();
		} catch (Exception ignored) {
			// nothing
		}

		return "";
	}
}
