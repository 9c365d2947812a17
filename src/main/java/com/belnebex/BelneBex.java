/*
 * Static entry point that host apps call. It stores app credentials and orientation in shared Cfg
 * state, forwards activity lifecycle callbacks to the Controller singleton, and passes purchase
 * and custom-id calls on to Sync and User. The purchase and custom-id methods need
 * setAppIdAndSecret to have stored a non-empty app id first; otherwise they log an error and do
 * nothing. The lifecycle methods do not check credentials. Exceptions are caught and logged, never
 * thrown back to the caller.
 */
package com.belnebex;

import android.app.Activity;
import android.content.Context;

import com.belnebex.core.Cfg;
import com.belnebex.core.Controller;
import com.belnebex.core.Logger;
import com.belnebex.core.Sync;
import com.belnebex.core.User;
import com.belnebex.utils.UtilsString;

/*
	Design notes:
		* builtin FIX IN APP PURCHASE
		* builtin USER ID functionality

*/

@SuppressWarnings("unused")
public class BelneBex
{
	private static final String TAG = "BelneBex";

	public enum Orientation {PORTRAIT, LANDSCAPE}

	public static void fixInAppPurchase(String productId, float amountSpentUSD, String currency)
	{
		try
		{
			// Cfg.BelneBex_AppId serves as the initialized flag. The thrown exception only routes
			// control to the catch below, so the caller sees nothing but a log entry.
			if (UtilsString.isNullOrEmpty(Cfg.BelneBex_AppId)) throw new Exception("Require set AppId & AppSecret before call fixInAppPurchase() method");
			Sync.getInstance().sendInAppPurchaseNotifyRequest(productId, amountSpentUSD, currency);
		}
		catch (Exception ex) { Logger.error(TAG, "InitializeRequired", ex.getMessage()); }
	}
	public static String getSDKVersion()
	{
		return Cfg.kCLIENT_VERSION;
	}
	public static String getUserCustomId()
	{
		// Starts empty so that a call before initialization, or a failure inside User, returns ""
		// instead of null.
		String userCustomId = "";
		try
		{
			if (UtilsString.isNullOrEmpty(Cfg.BelneBex_AppId)) throw new Exception("Require set AppId & AppSecret before call getUserCustomId() method");
			userCustomId = User.getInstance().getUserCustomId();
		}
		catch (Exception ex) { Logger.error(TAG, "InitializeRequired", ex.getMessage()); }
		return userCustomId;
	}
	public static void onCreate(Activity activity)
	{
		// Each lifecycle call re-runs initializeInstance with the application context, so
		// Controller exists even if these calls arrive before setAppIdAndSecret.
		Controller.initializeInstance(activity.getApplicationContext());
		Controller.getInstance().onActivityCreate(activity);
	}
	public static void onDestroy(Activity activity)
	{
		Controller.initializeInstance(activity.getApplicationContext());
		Controller.getInstance().onActivityDestroy(activity);
	}
	public static void onPause(Activity activity)
	{
		Controller.initializeInstance(activity.getApplicationContext());
		Controller.getInstance().onActivityPause(activity);
	}
	public static void onResume(Activity activity)
	{
		Controller.initializeInstance(activity.getApplicationContext());
		Controller.getInstance().onActivityResume(activity);
	}
	public static void setAppIdAndSecret(Context context, String appId, String appSecret, Orientation orientation)
	{
		// Once an app id is stored, later calls return at once, so the first accepted credentials
		// and orientation stay in effect.
		if (UtilsString.isNullOrEmpty(Cfg.BelneBex_AppId) == false) return;
		try
		{
			// Controller is initialized before the checks below, so it receives the context even
			// when the id or secret is rejected.
			Controller.initializeInstance(context);
			if (UtilsString.isNullOrEmpty(appId)) throw new Exception("AppKey cannot be null of empty");
			if (UtilsString.isNullOrEmpty(appSecret)) throw new Exception("AppSecret cannot be null");
			// The id is written only after both checks pass, so a rejected call leaves the app id
			// empty and a later call can still succeed.
			Cfg.BelneBex_AppId = appId;
			Cfg.BelneBex_AppSecret = appSecret;
			Cfg.AppOrientation = orientation;
			Logger.debug(TAG, "setAppIdAndSecret", "Successfully initialized");
		}
		catch (Exception ex) { Logger.error(TAG, "setAppIdAndSecret", ex.getMessage()); }
	}
	public static void setDebugLog(boolean isDebugLogEnabled)
	{
		Logger.setDebugLog(isDebugLogEnabled);
	}
	public static void setDebugLogMediatorChartboost(boolean isDebugLogEnabled_MediatorChartboost)
	{
		Logger.isDebugLogEnabled_MediatorChartboost = isDebugLogEnabled_MediatorChartboost;
	}
	public static void setUserCustomId(String userCustomId)
	{
		try
		{
			if (UtilsString.isNullOrEmpty(Cfg.BelneBex_AppId)) throw new Exception("Require set AppId & AppSecret before call setUserCustomId() method");
			User.getInstance().setUserCustomId(userCustomId);
		}
		catch (Exception ex) { Logger.error(TAG, "InitializeRequired", ex.getMessage()); }
	}
}
