/*
 * Sends SDK log lines to Android's log under one tag, with the caller's tag and scope as prefixes.
 * Debug and exception lines appear only after setDebugLog(true), while errors are always written.
 * When the server's "log.exception" setting is "YES", Sync sets isRequireServerLogExceptions, and
 * exceptions are then also reported to the server.
 */
package com.belnebex.core;

import android.util.Log;

public class Logger
{
    static boolean isAllowDebugLog = false;
    static boolean isRequireServerLogExceptions = false;

    public static boolean isDebugLogEnabled_MediatorChartboost = false;

    public static void debug(String tag, String scope, String log)
    {
        if (isAllowDebugLog)
            Log.d("BelneBex", "[" + tag + "] [" + scope + "] " + log);
    }

    public static void error(String tag, String scope, String log)
    {
        Log.e("BelneBex", "[" + tag + "] [" + scope + "] " + log);
    }

    public static void exception(String tag, String scope, Exception ex)
    {
        exception(tag, scope, ex, true);
    }

    /**
     * isSync is false on the paths Sync uses for its own failures, so a failed exception report
     * cannot trigger another report and loop.
     */
    private static void exception(String tag, String scope, Exception ex, boolean isSync)
    {
        if (isAllowDebugLog)
            Log.w("BelneBex", "Exception@[" + tag + "] [" + scope + "] " + ex.getLocalizedMessage());

        if (isRequireServerLogExceptions && isSync)
            Sync.getInstance().sendEventExceptionRequest(tag, scope, ex.getLocalizedMessage());
    }

    public static void exceptionWithoutServerSync(String tag, String scope, Exception ex)
    {
        exception(tag, scope, ex, false);
    }

    public static void setDebugLog(boolean enabled)
    {
        isAllowDebugLog = enabled;
    }
}
