/*
 * Holds the process-wide settings that the sync response parser overwrites and the ad code reads:
 * sync pacing in seconds, per-network ids, ordered ad-network queues, silent timeouts and
 * fix-event rules. Every member is static, so a change is seen by all readers at once. The queues,
 * table and code lists are final collections whose contents are replaced in place, so any
 * reference to them stays valid.
 */
package com.belnebex.core;

import com.belnebex.BelneBex;
import com.belnebex.enums.AdNetwork;

import java.util.HashMap;
import java.util.Vector;

public class Cfg
{
    private static final String TAG = "Core.Cfg";

    public static final String kAPI_VERSION = "7.3.1";
    public static final String kCLIENT_VERSION = "7.3.1";

    public static String BelneBex_AppId;
    public static String BelneBex_AppSecret;
    public static BelneBex.Orientation AppOrientation;

    // May be replaced by the server through the "sync.url" config key; the system property
    // "com.belnebex.sync.url" points it elsewhere, at a back end on this machine for instance
    static String kSYNC_REQUEST_URL = System.getProperty("com.belnebex.sync.url", "https://sync.example/pub");

    /**
     * Set from the server key "ini.cpt"; stays 0 until a sync supplies it.
     */
    public  static          int                     InitAdNetworks_CountPerTick     = 0;
    /**
     * Unlike the other queues, each successful sync appends to this one instead of replacing it,
     * so repeated syncs that carry "queue:ini" accumulate entries.
     */
    public  static final    Vector<AdNetwork>       InitAdNetworksQueue             = new Vector<>();

    public static int BannerForcedRefresh = 60;
    public static final Vector<AdNetwork> BannerAdNetworksQueue = new Vector<>();

    public static int InterstitialSleepTimeout       = 0;
    public static int InterstitialPaceTimeout        = 180;
    public static int InterstitialSyncCacheTimeout   = 5;
    public static final Vector<AdNetwork> InterstitialAdNetworksQueue = new Vector<>();

    public static int RewardedVideoSyncCacheTimeout = 5;
    public static final Vector<AdNetwork> RewardedVideoAdNetworksQueue = new Vector<>();

    /**
     * Seconds to wait after a successful sync before the next one; overwritten by "sync.timeout".
     */
    public static int SyncTimeoutDefault = 60;
    /**
     * Seconds to wait after a failed sync; no server key changes it.
     */
    public static int SyncTimeoutOnError = 5;

    public static String AdColony_appId = null;
    public static String AdColony_interstitialZoneId = null;
    public static String AdColony_rewardedVideoZoneId = null;
    public static boolean AdColony_testModeEnabled = false;

    public static String Admob_appId = null;
    public static String Admob_bannerUnitId = null;
    public static String Admob_interstitialUnitId = null;
    public static String Admob_rewardedVideoUnitId = null;
    public static String Admob_testDeviceId = null;

    public static String Chartboost_appId = null;
    public static String Chartboost_appSignature = null;
    public static String Chartboost_interstitialPlacementId = null;
    public static String Chartboost_rewardedVideoPlacementId = null;

    /**
     * Cleared and refilled in full whenever a sync response carries a "silent" object.
     */
    public static final HashMap<String, Integer> SilentTimeoutsTable = new HashMap<>();

    public static boolean FixEventsEnabled = false;
    public static int FixEventsStackItemsLimit = 1000;
    public static final Vector<String> FixEventsCodes_ForcedSync = new Vector<>();
    public static final Vector<String> FixEventsCodes_Ignore = new Vector<>();

    /**
     * Returns 0 when the shortcode has no entry; the catch turns any other failure into 0 as well,
     * so callers can treat 0 as "no silent timeout".
     */
    public static int getSilentTimeout(String adNetworkShortcode)
    {
        try
        {
            return SilentTimeoutsTable.containsKey(adNetworkShortcode) ? SilentTimeoutsTable.get(adNetworkShortcode) : 0;
        }
        catch (Exception e)
        {
            return 0;
        }
    }

}
