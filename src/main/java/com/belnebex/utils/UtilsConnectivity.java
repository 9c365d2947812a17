/*
 * Reports the current connection type by asking the system ConnectivityManager for its active
 * network.
 */
package com.belnebex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belnebex.core.Controller;

public class UtilsConnectivity
{
	/**
	 * The active network's type as text ("WIFI", "MOBILE", ...), "none" without a connection.
	 */
	public static String getConnectionType()
	{
		try
		{
			ConnectivityManager manager = (ConnectivityManager) Controller.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			// No active network and a network that is not yet connected both give "none". Any
			// exception, such as a null context, gives "undefined".
			return ((info == null) || !info.isConnected()) ? "none" : info.getTypeName();
		}
		catch (Exception ex) { return "undefined"; }
	}
}
