/*
 * Holds the device user's identifiers as a lazily created singleton, reading each stored id from
 * Storage on first access and caching it afterwards. The inner id is generated once as 32 random
 * characters and persisted. The server and custom ids default to empty strings and change only
 * through their setters, and the advertising id arrives asynchronously.
 */
package com.belnebex.core;

import android.os.AsyncTask;

import com.belnebex.utils.UtilsString;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class User {
	private static final String TAG = "Core.User";
	
	private static User sInstance = null;
	private String userInnerId = null;
	private String userServerId = null;
	private String userCustomId = null;
	/**
	 * Static and filled only by detectGoogleAdId; until then, or if the lookup fails,
	 * getGoogleAdId reports "undefined".
	 */
	private static String googleAdId = null;

	private User() {
	}

	public static synchronized User getInstance() {
		if (sInstance == null) {
			sInstance = new User();
		}
		return sInstance;
	}

	void detectGoogleAdId() {
		(new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... arg) {
				// The advertising id lookup blocks, so it runs off the main thread; any exception
				// is logged and leaves the id null.
				String adId = null;
				try {
					AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(Controller.getAppContext());
					adId = adInfo.getId();
				} catch (Exception e) {
					Logger.exception(TAG, "detectGoogleAdId", e);
				}
				return adId;
			}

			@Override
			protected void onPostExecute(String adId) {
				googleAdId = adId;
				Logger.debug(TAG, "detectGoogleAdId", getGoogleAdId());
			}
		}).execute();
	}

	public String getGoogleAdId() {
		return UtilsString.isNullOrEmpty(googleAdId) ? "undefined" : googleAdId;
	}

	public String getUserCustomId() {
		if (userCustomId == null) {
			userCustomId = Storage.getInstance().getString("User.UCID", "");
			Logger.debug(TAG, "getUserCustomId", userCustomId);
		}
		return userCustomId;
	}

	public String getUserInnerId() {
		if (userInnerId == null) {
			userInnerId = Storage.getInstance().getString("User.UIID", "");
			if (userInnerId.equals("")) {
				userInnerId = UtilsString.generateRandomString(32);
				Storage.getInstance().setString("User.UIID", userInnerId);
			}
			Logger.debug(TAG, "getUserInnerId", userInnerId);
		}
		return userInnerId;
	}

	public String getUserServerId() {
		if (userServerId == null) {
			userServerId = Storage.getInstance().getString("User.USID", "");
			Logger.debug(TAG, "getUserServerId", userServerId);
		}
		return userServerId;
	}

	public void setUserCustomId(String customId) {
		// Compares against the stored value by calling the getter, so null or an unchanged id
		// causes no Storage write.
		if ((customId != null) && (customId.equals(getUserCustomId()) == false)) {
			userCustomId = customId;
			Storage.getInstance().setString("User.UCID", userCustomId);
			Logger.debug(TAG, "setUserCustomId", userCustomId);
		}
	}

	public void setUserServerId(String serverId) {
		if ((serverId != null) && (serverId.equals(getUserServerId()) == false)) {
			userServerId = serverId;
			Storage.getInstance().setString("User.USID", userServerId);
			Logger.debug(TAG, "setUserServerId", userServerId);
		}
	}
}
