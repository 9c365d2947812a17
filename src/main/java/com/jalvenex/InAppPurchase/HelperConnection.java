/*
 * Wraps single HttpURLConnection calls so a request can be run step by step: open from a URL, set
 * the timeouts and method, connect, write the body, read the status and body, then disconnect. The
 * setup calls must come before connect, and sendRequest relies on the output flag that connect
 * turns on.
 */
package com.jalvenex.InAppPurchase;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The HTTP steps of IAPVerifyCenter_Notify, in its order.
 */
public class HelperConnection {

	public static HttpURLConnection createHttpURLConnection(String url) throws IOException {
		return (HttpURLConnection) new URL(url).openConnection();
	}

	/**
	 * Both values are in milliseconds, and zero means no limit, as URLConnection defines.
	 */
	public static void setReadAndConnectTimeout(HttpURLConnection conn, int readTimeout, int connectTimeout) {
		conn.setReadTimeout(readTimeout);
		conn.setConnectTimeout(connectTimeout);
	}

	/**
	 * Must run before connect, because a connected HttpURLConnection refuses a method change.
	 */
	public static void setRequestMethod(HttpURLConnection conn, String method) throws IOException {
		conn.setRequestMethod(method);
	}

	// The body is written after connect, so output is enabled here
	public static void connect(HttpURLConnection conn) throws IOException {
		// Setting doOutput after connecting would throw IllegalStateException, so it has to come
		// first.
		conn.setDoOutput(true);
		conn.connect();
	}

	/**
	 * The stream is closed after one write, so the whole body must be passed in this single call.
	 */
	public static void sendRequest(HttpURLConnection conn, byte[] body) throws IOException {
		OutputStream os = conn.getOutputStream();
		os.write(body);
		os.flush();
		os.close();
	}

	public static int getResponseCode(HttpURLConnection conn) throws IOException {
		return conn.getResponseCode();
	}

	/**
	 * Copies the body in 1024-byte chunks until read returns -1. For an error status,
	 * getInputStream throws IOException, so the status from getResponseCode decides whether this
	 * is reached.
	 */
	public static byte[] getResponseContent(HttpURLConnection conn) throws IOException {
		InputStream is = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int readBytes;
		while ((readBytes = is.read(buffer)) != -1) {
			out.write(buffer, 0, readBytes);
		}
		is.close();
		return out.toByteArray();
	}

	public static void disconnect(HttpURLConnection conn) {
		conn.disconnect();
	}
}
