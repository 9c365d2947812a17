/*
 * Collects the app and device details that go into each sync as plain strings: the package name
 * and version name come from the Controller's application context, and the API level, OS release
 * and device model come from Build.
 */
package com.belnebex.utils;

import android.content.Context;
import android.os.Build;

import com.belnebex.core.Controller;

/**
 * The application and device fields that SyncTask sends.
 */
public class UtilsApplication
{
	public static String getBundleId()
	{
		Context context = Controller.getAppContext();
		// Until a context is available, the bundle id is an empty string instead of an exception.
		return (context == null) ? "" : context.getPackageName();
	}

	public static String getVersion()
	{
		// A null context, a lookup failure or a null versionName all give an empty string.
		try
		{
			Context context = Controller.getAppContext();
			String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return (version == null) ? "" : version;
		}
		catch (Exception ex) { return ""; }
	}

	public static String getOsLevel()
	{
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	public static String getOsVersion()
	{
		return Build.VERSION.RELEASE;
	}

	public static String getDeviceModel()
	{
		return Build.MODEL;
	}
}
