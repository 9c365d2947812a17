/*
 * Runs one sync request on a background thread and hands the server's reply to a listener on the
 * UI thread. Routing values go in the URL query, while credentials, device and user identifiers,
 * queued mediation events and any putPostParam extras go form-encoded in the POST body. Any
 * failure, including a non-200 status, is only logged, so the listener receives null. Extras and
 * the listener must be set before execute.
 */
package com.belnebex.core;

import android.net.Uri;
import android.os.AsyncTask;

import com.belnebex.mediation.MediationEventsGate;
import com.belnebex.utils.UtilsApplication;
import com.belnebex.utils.UtilsConnectivity;
import com.belnebex.utils.UtilsDateTime;
import com.belnebex.utils.UtilsString;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class SyncTask extends AsyncTask<String, Void, String> {
	private static final String TAG = "Core.SyncTask";
	
	/**
	 * Shared by all tasks and bumped before the config checks, so the first request sends reqSeq 1
	 * and a failing task still uses up a number.
	 */
	private static int syncTaskIndex = 0;

	private String syncActionId = null;
	private HashMap<String, String> postParams = null;

	private SyncTaskListener syncTaskListener = null;

	@SuppressWarnings("unused")
	private SyncTask() {
	}

	public SyncTask(String actionId) {
		syncActionId = actionId;
		postParams = null;
		syncTaskListener = null;
	}

	@Override
	protected String doInBackground(String... arg) {
		syncTaskIndex++;
		HttpURLConnection connection = null;
		String requestUrl = null;
		String response = null;
		try {
			// Both config values are checked before any network work; if either is null or empty,
			// the thrown message is only logged and the task returns null.
			if (UtilsString.isNullOrEmpty(Cfg.BelneBex_AppId)) {
				throw new Exception("BelneBex_AppId is undefined");
			}
			if (UtilsString.isNullOrEmpty(Cfg.BelneBex_AppSecret)) {
				throw new Exception("BelneBex_appSecret is undefined");
			}
			Uri.Builder builder = Uri.parse(Cfg.kSYNC_REQUEST_URL).buildUpon();
			builder.appendQueryParameter("apiver", Cfg.kAPI_VERSION);
			builder.appendQueryParameter("cliver", Cfg.kCLIENT_VERSION);
			builder.appendQueryParameter("action", syncActionId);
			builder.appendQueryParameter("appId", Cfg.BelneBex_AppId);
			builder.appendQueryParameter("reqTs", UtilsDateTime.getDateTimeNow());
			builder.appendQueryParameter("reqId", UtilsString.generateRandomString(12));
			builder.appendQueryParameter("reqSeq", String.valueOf(syncTaskIndex));
			builder.appendQueryParameter("sid", Sync.getInstance().getSessionId());
			requestUrl = builder.build().toString();
			Logger.debug(TAG, "doInBackground", "Request URL is: " + requestUrl);
			connection = (HttpURLConnection) (new URL(requestUrl)).openConnection();
			// Each timeout is 10000 ms, so a stalled connect or read fails after about ten seconds
			// and yields null.
			connection.setReadTimeout(10000);
			connection.setConnectTimeout(10000);
			connection.setRequestProperty("Accept-Encoding", "identity");
			connection.setDoInput(true);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			// A fresh builder is used only to produce the form-encoded body; none of these values
			// appear in the URL.
			builder = new Uri.Builder();
			builder.appendQueryParameter("appSecret", Cfg.BelneBex_AppSecret);
			builder.appendQueryParameter("appBundleId", UtilsApplication.getBundleId());
			builder.appendQueryParameter("appVersion", UtilsApplication.getVersion());
			builder.appendQueryParameter("platform", "android");
			builder.appendQueryParameter("oslvl", UtilsApplication.getOsLevel());
			builder.appendQueryParameter("osver", UtilsApplication.getOsVersion());
			builder.appendQueryParameter("devmod", UtilsApplication.getDeviceModel());
			builder.appendQueryParameter("connection", UtilsConnectivity.getConnectionType());
			builder.appendQueryParameter("uiid", User.getInstance().getUserInnerId());
			builder.appendQueryParameter("usid", User.getInstance().getUserServerId());
			builder.appendQueryParameter("ucid", User.getInstance().getUserCustomId());
			builder.appendQueryParameter("gaid", User.getInstance().getGoogleAdId());
			builder.appendQueryParameter("evque", MediationEventsGate.getInstance().getEventsStackString());
			// Extras are appended after the fixed parameters; appendQueryParameter adds rather
			// than replaces, so a key matching a fixed one is sent twice.
			if (postParams != null) {
				for (Map.Entry<String, String> entry : postParams.entrySet()) {
					builder.appendQueryParameter(entry.getKey(), entry.getValue());
				}
			}
			String postQuery = builder.build().getEncodedQuery();
			OutputStream os = connection.getOutputStream();
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
			writer.write(postQuery);
			writer.flush();
			writer.close();
			os.close();
			connection.connect();
			// Only status 200 counts; any other code, such as 204, is turned into an exception and
			// the result stays null.
			if (connection.getResponseCode() == 200) {
				DataInputStream is = new DataInputStream(connection.getInputStream());
				byte[] buffer = new byte[1024];
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// Copies the stream in chunks of up to 1024 bytes until read returns -1 at end of
				// stream.
				while (true) {
					int readBytes = is.read(buffer, 0, buffer.length);
					if (readBytes == -1) {
						break;
					}
					out.write(buffer, 0, readBytes);
				}
				byte[] temp = out.toByteArray();
				out.close();
				response = new String(temp);
			} else {
				throw new Exception("ResponseCode is not 200");
			}
		} catch (Exception e) {
			Logger.debug(TAG, "doInBackground", e.getLocalizedMessage());
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		// Runs on the UI thread; with no listener set, the result, null or not, is dropped.
		if (syncTaskListener != null) {
			syncTaskListener.onReceiveResponse(this, result);
		}
	}
	
	void putPostParam(String key, String value) {
		// Ignores null or empty keys and null values but keeps empty values; a repeated key
		// overwrites the earlier one.
		if ((UtilsString.isNullOrEmpty(key) == false) && (value != null)) {
			if (postParams == null) {
				postParams = new HashMap<String, String>();
			}
			postParams.put(key, value);
		}
	}

	void setSyncTaskListener(SyncTaskListener listener) {
		syncTaskListener = listener;
	}
}
