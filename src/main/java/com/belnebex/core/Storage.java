/*
 * Lazily created singleton that wraps one private SharedPreferences file, opened with the
 * Controller's stored context. If opening fails, mPref stays null for the life of the singleton.
 * Reads then return the caller's default, and writes are dropped with only a debug log line.
 */
package com.belnebex.core;

import android.content.Context;
import android.content.SharedPreferences;

public class Storage
{
    private static final String TAG = "Core.Storage";
    private static Storage sInstance = null;

    private SharedPreferences mPref = null;

    /**
     * The first getInstance call must come after Controller.initializeInstance; with no context
     * the lookup throws, the catch leaves mPref null, and the singleton never tries again.
     */
    private Storage()
    {
        try
        {
            Context context = Controller.getAppContext();
            mPref = context.getSharedPreferences("com.BelneBex.main", Context.MODE_PRIVATE);
        }
        catch (Exception e)
        {
            Logger.exception(TAG, "Storage", e);
            mPref = null;
        }
    }

    public static synchronized Storage getInstance()
    {
        if (sInstance == null)
            sInstance = new Storage();

        return sInstance;
    }

    /**
     * Returns defaultValue both when the key is missing and when storage could not be opened.
     */
    String getString(String key, String defaultValue)
    {
        try
        {
            if (mPref == null)
                throw new Exception("mPref is NULL");

            return mPref.getString(key, defaultValue);
        }
        catch (Exception e)
        {
            Logger.debug(TAG, "getString", e.getLocalizedMessage());
            return defaultValue;
        }
    }

    void setString(String key, String value)
    {
        try
        {
            if (mPref == null)
                throw new Exception("mPref is NULL");

            // apply() saves the change in memory at once and writes it to disk in the background,
            // so this call does not block.
            mPref.edit().putString(key, value).apply();
        }
        catch (Exception e)
        {
            Logger.debug(TAG, "setString", e.getLocalizedMessage());
        }
    }
}
