/*
 * Performs the verification request on the AsyncTask's background thread: params[0] is the full
 * URL and params[1] the body, which is sent as UTF-8 in a POST through HelperConnection, and the
 * response body becomes the result.
 */
package com.jalvenex.InAppPurchase;

import android.os.AsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;

public class IAPVerifyCenter_Notify extends AsyncTask<String, Void, String> {
	@Override
	protected String doInBackground(String... params) {
		// Stays "ERROR" unless the server answers HTTP 200, and also whenever any step throws; the
		// caller receives it as the verification outcome.
		String result = "ERROR";
		HttpURLConnection conn = null;
		String errDetails = "";

		try {
			// Data that used for sends to service
			final String requestURL_postString = params[0];
			final String receiptString = params[1];

			// Prepare connect obj
			conn = HelperConnection.createHttpURLConnection(requestURL_postString);

			// Set timeouts and request method, then connect
			HelperConnection.setReadAndConnectTimeout(conn, 30000, 30000);
			HelperConnection.setRequestMethod(conn, "POST");
			HelperConnection.connect(conn);

			// Sending!
			HelperConnection.sendRequest(conn, receiptString.getBytes("UTF-8"));

			// Read response
			int responseCode = HelperConnection.getResponseCode(conn);

			if (responseCode == HttpURLConnection.HTTP_OK) {
				// The bytes are decoded with the platform default charset.
				result = new String(HelperConnection.getResponseContent(conn));
			}

			// Close any resources
			HelperConnection.disconnect(conn);
		} catch (UnsupportedEncodingException e) {
			errDetails = e.toString();
			InAppPurchase.LOG("Verify: Failed to verifyPurchase: " + errDetails);
		} catch (Exception e) {
			errDetails = e.toString();
			InAppPurchase.LOG("Verify: Failed to verifyPurchase: " + errDetails);
		}

		return result;
	}
}
