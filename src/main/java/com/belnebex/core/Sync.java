/*
 * Sends a "sync" request to the server at intervals and applies the JSON response to Cfg, User,
 * Logger and the banner holder. The Controller's one-second tick calls onExecTickLogic. A new
 * SyncTask starts only when none is active and the pace for the last outcome has passed: 1 s
 * before the first sync, SyncTimeoutDefault after a success and SyncTimeoutOnError after a
 * failure. A requested forced sync skips the pace check. Tasks answer through onReceiveResponse:
 * the active task's response is parsed and recorded as success or failure, while exception and
 * purchase reports are only tracked in backgroundTasks until they answer.
 */
package com.belnebex.core;

import com.belnebex.ads.banner.AdBannerHolder;
import com.belnebex.enums.AdNetwork;
import com.belnebex.interfaces.ITickEvents;
import com.belnebex.utils.UtilsDateTime;
import com.belnebex.utils.UtilsString;

import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sync implements ITickEvents, SyncTaskListener
{
    private static final String TAG = "Core.Sync";
    private static Sync sInstance = null;

    /**
     * Empty until a response's "cfgdata" carries "sid"; after that, each sync that sends "sid"
     * replaces it.
     */
    private String sessionId = "";
    /**
     * Non-null while a sync is in flight; onExecTickLogic starts no new sync until
     * onReceiveResponse or a start failure clears it.
     */
    private SyncTask activeSyncTask = null;
    private Vector<SyncTask> backgroundTasks = null;

    private LastSyncState lastSyncState = LastSyncState.NotSynced;
    /**
     * Starts at construction time, so the 1-second NotSynced pace is measured from when the
     * singleton was created.
     */
    private long lastSyncTsMs = UtilsDateTime.getTsMsNow();
    private boolean requiredForcedSync = false;

    private Sync()
    {
        backgroundTasks = new Vector<>();
    }

    /**
     * Records the outcome and its time; the pace for the next sync is measured from this moment.
     */
    private void closeSyncTask(boolean isSuccess)
    {
        lastSyncState = isSuccess ? LastSyncState.Success : LastSyncState.Failed;
        lastSyncTsMs = UtilsDateTime.getTsMsNow();
    }

    public static synchronized Sync getInstance()
    {
        if (sInstance == null)
            sInstance = new Sync();

        return sInstance;
    }

    /**
     * Applies one sync response. A null or empty body counts as a failure. With status "success",
     * it applies actions, configs, silent timeouts, the four queues and the fix-event settings in
     * that order. "ignore" counts as a success, and "error" or any other status counts as a
     * failure.
     */
    private void parseSyncResponse(final String responseJson)
    {
        if (UtilsString.isNullOrEmpty(responseJson))
        {
            closeSyncTask(false);
            return;
        }

        boolean isSuccess = true;
        // once the server reported success, later failures still count as a successful sync
        boolean isStatusSuccess = false;
        try
        {
            // Malformed JSON or a missing "status" throws here, before isStatusSuccess is set, so
            // the sync is recorded as failed.
            JSONObject rootElement = new JSONObject(responseJson);
            if (!rootElement.has("status"))
                throw new Exception("Bad response data");

            String status = rootElement.getString("status");
            if (status != null && status.equals("success"))
            {
                isStatusSuccess = true;
                parseSyncResponse_doActions(rootElement);
                parseSyncResponse_parseConfigs(rootElement);
                parseSyncResponse_silentTimeouts(rootElement);

                final Vector<AdNetwork> queueIni = parseSyncResponse_parseQueue("queue:ini", rootElement);
                final Vector<AdNetwork> queueBnr = parseSyncResponse_parseQueue("queue:bnr", rootElement);
                final Vector<AdNetwork> queueInt = parseSyncResponse_parseQueue("queue:int", rootElement);
                final Vector<AdNetwork> queueRwv = parseSyncResponse_parseQueue("queue:rwv", rootElement);

                // Activity.runOnUiThread runs the block at once when already on the UI thread, and
                // otherwise posts it; in the second case the queues may change after the fix-event
                // settings below.
                Controller.getAppActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // A queue field that is absent arrives as null and leaves its queue
                        // unchanged, while an empty array clears the banner, interstitial or
                        // rewarded-video queue; the init queue is only ever appended to.
                        if (queueIni != null)
                            Cfg.InitAdNetworksQueue.addAll(queueIni);

                        if (queueBnr != null)
                        {
                            Cfg.BannerAdNetworksQueue.removeAllElements();
                            Cfg.BannerAdNetworksQueue.addAll(queueBnr);
                        }

                        if (queueInt != null)
                        {
                            Cfg.InterstitialAdNetworksQueue.removeAllElements();
                            Cfg.InterstitialAdNetworksQueue.addAll(queueInt);
                        }

                        if (queueRwv != null)
                        {
                            Cfg.RewardedVideoAdNetworksQueue.removeAllElements();
                            Cfg.RewardedVideoAdNetworksQueue.addAll(queueRwv);
                        }
                    }
                });

                // Runs even when a queue field failed to parse, because each queue parse catches
                // its own errors and returns null.
                parseSyncResponse_parseFixEventsParams(rootElement);
            }
            else if (status != null && status.equals("ignore"))
            {
                // server return ignore
            }
            else if (status != null && status.equals("error"))
            {
                // The server's message is folded into the exception, so it shows up in the error
                // log below; the sync is then recorded as failed.
                String errorMessage = rootElement.has("errorMessage") ? rootElement.getString("errorMessage") : "undefined";
                throw new Exception("Server Error message: " + errorMessage);
            }
            else
            {
                throw new Exception(status != null ? "Server return undefined response data status: " + status : "Server return undefined response data status: NULL");
            }
        }
        catch (Exception e)
        {
            // Once the status was "success", an exception thrown by the later parsing steps still
            // counts as a successful sync, so the next sync waits the full default pace.
            isSuccess = isStatusSuccess;
            Logger.error(TAG, "parseSyncResponse", e.getLocalizedMessage());
        }

        closeSyncTask(isSuccess);
    }

    /**
     * Only the keys under "doAction" matter; their values are never read, and unknown keys are
     * skipped.
     */
    private void parseSyncResponse_doActions(JSONObject rootElement)
    {
        try
        {
            if (!rootElement.has("doAction"))
                return;

             JSONObject item = rootElement.getJSONObject("doAction");
             for (Iterator<String> keys = item.keys(); keys.hasNext();)
             {
                 String key = keys.next();

                 switch (key)
                 {
                     case "adbh1":
                         AdBannerHolder.getInstance().resetState_getHolderLayoutExceptionDidNotify();
                         break;

                     default:
                         break;
                 }
             }
        }
        catch (JSONException ex)
        {
            return;
        }
    }

    /**
     * Each key is read in its own try, so a value of the wrong type skips only that key and the
     * rest still apply. Unknown keys change nothing but still reach the "Received value" debug
     * line.
     */
    private void parseSyncResponse_parseConfigs(JSONObject rootElement)
    {
        try
        {
            if (!rootElement.has("cfgdata"))
                return;

            JSONObject item = rootElement.getJSONObject("cfgdata");
            for (Iterator<String> keys = item.keys(); keys.hasNext();)
            {
                String key = keys.next();

                try
                {
                    switch (key)
                    {
                        case "ini.cpt":
                            Cfg.InitAdNetworks_CountPerTick = item.getInt(key);
                            break;

                        case "bnr.refresh":
                            Cfg.BannerForcedRefresh = item.getInt(key);
                            break;

                        case "int.sleep":
                            Cfg.InterstitialSleepTimeout = item.getInt(key);
                            break;

                        case "int.pace":
                            Cfg.InterstitialPaceTimeout = item.getInt(key);
                            break;

                        case "int.sync.cache":
                            Cfg.InterstitialSyncCacheTimeout = item.getInt(key);
                            break;

                        case "rwv.sync.cache":
                            Cfg.RewardedVideoSyncCacheTimeout = item.getInt(key);
                            break;

                        case "sync.url":
                            Cfg.kSYNC_REQUEST_URL = item.getString(key);
                            break;

                        case "sync.timeout":
                            Cfg.SyncTimeoutDefault = item.getInt(key);
                            break;

                        case "ad.ac.aid":
                            Cfg.AdColony_appId = item.getString(key);
                            break;

                        case "ad.ac.int.pid":
                            Cfg.AdColony_interstitialZoneId = item.getString(key);
                            break;

                        case "ad.ac.rwv.pid":
                            Cfg.AdColony_rewardedVideoZoneId = item.getString(key);
                            break;

                        case "ad.ac.tst":
                            // Only the exact string "YES" turns test mode on; any other string
                            // turns it off.
                            Cfg.AdColony_testModeEnabled = item.getString(key).equals("YES");
                            break;

                        case "ad.am.aid":
                            Cfg.Admob_appId = item.getString(key);
                            break;

                        case "ad.am.bnr.pid":
                            Cfg.Admob_bannerUnitId = item.getString(key);
                            break;

                        case "ad.am.int.pid":
                            Cfg.Admob_interstitialUnitId = item.getString(key);
                            break;

                        case "ad.am.rwv.pid":
                            Cfg.Admob_rewardedVideoUnitId = item.getString(key);
                            break;

                        case "ad.am.tst":
                            Cfg.Admob_testDeviceId = item.getString(key);
                            break;

                        case "ad.cb.aid":
                            Cfg.Chartboost_appId = item.getString(key);
                            break;

                        case "ad.cb.asi":
                            Cfg.Chartboost_appSignature = item.getString(key);
                            break;

                        case "ad.cb.int.pid":
                            Cfg.Chartboost_interstitialPlacementId = item.getString(key);
                            break;

                        case "ad.cb.rwv.pid":
                            Cfg.Chartboost_rewardedVideoPlacementId = item.getString(key);
                            break;

                        case "sid":
                            sessionId = item.getString(key);
                            break;

                        case "user.usid.set":
                            User.getInstance().setUserServerId(item.getString(key));
                            break;

                        case "log.exception":
                            // Turns server reporting of Logger.exception calls on or off; only the
                            // exact string "YES" turns it on.
                            Logger.isRequireServerLogExceptions = item.getString(key).equals("YES");
                            break;
                    }

                    Logger.debug(TAG, "parseSyncResponse_parseConfigs", "Received value for key=[" + key + "]");
                }
                catch (JSONException e)
                {
                    Logger.exception(TAG, "parseSyncResponse_parseConfigs", e);
                }

            }
        }
        catch (JSONException ex)
        {
            return;
        }
    }

    /**
     * Reads the fix-event settings from top-level keys. The ":set" lists replace their vector,
     * while "fixev:cid:ign:app" appends to the ignore list. Because the set step runs first, a
     * response with set ["a"] and app ["b"] leaves the ignore list as ["a","b"]. One try covers
     * the whole method, so an error keeps the fields already applied and skips the rest.
     */
    private void parseSyncResponse_parseFixEventsParams(JSONObject rootElement)
    {
        try
        {
            if (rootElement.has("fixev:en"))
                Cfg.FixEventsEnabled = (rootElement.getString("fixev:en").equals("YES"));

            if (rootElement.has("fixev:lmt"))
                Cfg.FixEventsStackItemsLimit = rootElement.getInt("fixev:lmt");

            if (rootElement.has("fixev:cid:frs:set"))
            {
                JSONArray queue = rootElement.getJSONArray("fixev:cid:frs:set");

                Cfg.FixEventsCodes_ForcedSync.removeAllElements();
                for (int i = 0; i < queue.length(); i++)
                    Cfg.FixEventsCodes_ForcedSync.add(queue.getString(i));
            }

            if (rootElement.has("fixev:cid:ign:set"))
            {
                JSONArray queue = rootElement.getJSONArray("fixev:cid:ign:set");

                Cfg.FixEventsCodes_Ignore.removeAllElements();
                for (int i = 0; i < queue.length(); i++)
                    Cfg.FixEventsCodes_Ignore.add(queue.getString(i));
            }

            if (rootElement.has("fixev:cid:ign:app"))
            {
                JSONArray queue = rootElement.getJSONArray("fixev:cid:ign:app");

                for (int i = 0; i < queue.length(); i++)
                    Cfg.FixEventsCodes_Ignore.add(queue.getString(i));
            }
        }
        catch (Exception e)
        {
            Logger.exception(TAG, "parseSyncResponse_parseFixEventsParams", e);
        }
    }

    /**
     * Returns null when the field is absent or not an array, which callers treat as "leave the
     * queue alone"; that is different from an empty list. Shortcuts that map to UNDEFINED are
     * dropped, so an array of three shortcuts with one unknown yields a two-element list. An
     * element that is not a string is logged and skipped.
     */
    private Vector<AdNetwork> parseSyncResponse_parseQueue(String queueFieldName, JSONObject rootElement)
    {
        try
        {
            if (!rootElement.has(queueFieldName))
                return null;

            JSONArray queue = rootElement.getJSONArray(queueFieldName);
            Vector<AdNetwork> list = new Vector<>();
            for (int i = 0; i < queue.length(); i++)
            {
                try
                {
                    String raw = queue.getString(i);
                    AdNetwork network = AdNetwork.getTypeByShortcut(raw);
                    if (network != AdNetwork.UNDEFINED)
                        list.add(network);
                }
                catch (JSONException e)
                {
                    Logger.exception(TAG, "parseSyncResponse_parseQueue/iterate", e);
                }
            }

            Logger.debug(TAG, "parseSyncResponse_parseQueue", "AdNetworksQueue[" + queueFieldName + "] is " + list.toString());
            return list;
        }
        catch (Exception e)
        {
            Logger.exception(TAG, "parseSyncResponse_parseQueue", e);
            return null;
        }
    }

    /**
     * The table is cleared before it is refilled, so a value that is not an integer stops the loop
     * and leaves only the entries read before it.
     */
    private void parseSyncResponse_silentTimeouts(JSONObject rootElement)
    {
        try
        {
            if (!rootElement.has("silent"))
                return;

            JSONObject mapRootObject = rootElement.getJSONObject("silent");
            Cfg.SilentTimeoutsTable.clear();
            Iterator<String> keys = mapRootObject.keys();
            while (keys.hasNext())
            {
                String key = keys.next();
                Integer value = mapRootObject.getInt(key);

                Cfg.SilentTimeoutsTable.put(key, value);
            }
        }
        catch (Exception e)
        {
            Logger.exception(TAG, "parseSyncResponse_silentTimeouts", e);
        }
    }

    /**
     * The flag is consumed by the next tick that finds no sync in flight; while a sync is active
     * it stays set and waits.
     */
    public void doForcedSyncOnNextExecTick()
    {
        requiredForcedSync = true;
    }

    String getSessionId()
    {
        return sessionId;
    }

    /**
     * For example, after a failed sync with SyncTimeoutOnError at 5, ticks return early until 5 s
     * have passed since closeSyncTask, and the first tick after that starts a new sync.
     */
    @Override
    public void onExecTickLogic()
    {
        if (activeSyncTask != null)
            return;

        if (requiredForcedSync)
        {
            requiredForcedSync = false;
        }
        else
        {
            // Starts at SyncTimeoutDefault as a fallback; the switch below sets the value for
            // every state.
            float pace = Cfg.SyncTimeoutDefault;
            switch (lastSyncState)
            {
                case NotSynced:
                    pace = 1.0f;
                    break;

                case Success:
                    pace = Cfg.SyncTimeoutDefault;
                    break;

                case Failed:
                    pace = Cfg.SyncTimeoutOnError;
                    break;
            }

            if (UtilsDateTime.getSecondsAfterTsMs(lastSyncTsMs) < pace)
                return;
        }

        sendSyncRequest();
    }

    /**
     * Responses from tasks that are neither active nor tracked are ignored. The active response is
     * parsed before activeSyncTask is cleared, so no new sync can start while parsing runs.
     */
    @Override
    public void onReceiveResponse(SyncTask sender, String responseJson)
    {
        if (sender == null)
            return;

        if (activeSyncTask == sender)
        {
            parseSyncResponse(responseJson);
            activeSyncTask = null;
        }
        else if (backgroundTasks.contains(sender))
        {
            backgroundTasks.removeElement(sender);
        }
    }

    /**
     * Fire-and-forget report of a logged exception; its own failures are logged without server
     * sync, so reporting cannot recurse.
     */
    void sendEventExceptionRequest(String logTag, String logScope, String logDataMessage)
    {
        try
        {
            SyncTask task = new SyncTask("log.exc");
            task.putPostParam("log_tag", logTag);
            task.putPostParam("log_scope", logScope);
            task.putPostParam("log_message", logDataMessage);
            task.setSyncTaskListener(this);
            // Kept in backgroundTasks until onReceiveResponse removes it; it never affects sync
            // pacing or lastSyncState.
            backgroundTasks.add(task);
            task.execute();
        }
        catch (Exception e)
        {
            Logger.exceptionWithoutServerSync(TAG, "sendEventExceptionRequest", e);
        }
    }

    /**
     * Reports a purchase without touching sync pacing; the price is sent as String.valueOf of the
     * float, so 0.99f goes out as "0.99".
     */
    public void sendInAppPurchaseNotifyRequest(String productCode, float validPrice, String validCurrency)
    {
        try
        {
            SyncTask task = new SyncTask("log.iap");
            task.putPostParam("iap_id", productCode);
            task.putPostParam("iap_price", String.valueOf(validPrice));
            task.putPostParam("iap_currency", validCurrency);
            task.setSyncTaskListener(this);
            backgroundTasks.add(task);
            task.execute();
        }
        catch (Exception e)
        {
            Logger.exceptionWithoutServerSync(TAG, "sendInAppPurchaseNotifyRequest", e);
        }
    }

    /**
     * If creating or starting the task throws, activeSyncTask is cleared, so the check in
     * onExecTickLogic does not block later syncs.
     */
    void sendSyncRequest()
    {
        try
        {
            activeSyncTask = new SyncTask("sync");
            activeSyncTask.setSyncTaskListener(this);
            activeSyncTask.execute();
        }
        catch (Exception e)
        {
            Logger.exceptionWithoutServerSync(TAG, "sendSyncRequest", e);
            activeSyncTask = null;
            // Records a failure, so the next attempt waits SyncTimeoutOnError seconds instead of
            // retrying on every tick.
            closeSyncTask(false);
        }
    }

    /**
     * Chooses the pace in onExecTickLogic; NotSynced holds only until the first sync outcome is
     * recorded.
     */
    private enum LastSyncState
    {
        NotSynced,
        Success,
        Failed
    }
}
