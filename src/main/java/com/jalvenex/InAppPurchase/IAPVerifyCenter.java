/*
 * Builds a verification URL for one purchase and hands it to IAPVerifyCenter_Notify with
 * purchase.a() as the request body, blocking until that task returns the server's answer string;
 * any exception here becomes IAP_FAILED.
 */
package com.jalvenex.InAppPurchase;

import com.android.billingclient.api.Purchase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class IAPVerifyCenter {

	// The system property "com.jalvenex.iap.verify.url" points it elsewhere
	static final String REQUEST_URL_CONFIRM = System.getProperty("com.jalvenex.iap.verify.url", "https://api.gateway.example/pay/android/verify");

	public static String verifyPurchase(String iapUserId, String iapProductId,
										Purchase purchase) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
			// The build value is the formatted current time plus a random suffix in 0..999998,
			// e.g. "...-HH-mm-ss-4821", so repeated requests differ.
			String stamp = (sdf.format(new Date()) + "-" + new Random().nextInt(999999));

			String requestParams = REQUEST_URL_CONFIRM + "?build=" + stamp;
			requestParams += "&usid=" + iapUserId;
			requestParams += "&iapid=" + iapProductId;

			// Add state
			switch (purchase.b()) {
				// The state label comes from purchase.b(): 1, 2 and 0 map to named states, and any
				// other value maps to UNDEFINED.
				case 1: {
					requestParams += "&state=PURCHASED";
				}
				break;
				case 2: {
					requestParams += "&state=PENDING";
				}
				break;
				case 0: {
					requestParams += "&state=UNSPECIFIED_STATE";
				}
				break;
				default: {
					requestParams += "&state=UNDEFINED";
				}
			}

			IAPVerifyCenter_Notify asyncTask = new IAPVerifyCenter_Notify();
			asyncTask.execute(requestParams, purchase.a());
			return asyncTask.get();
		} catch (Exception ignored) {
			return "IAP_FAILED";
		}
	}
}
