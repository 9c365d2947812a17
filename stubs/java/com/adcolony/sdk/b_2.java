// Stand-in for the AdColony SDK (the AdColony entry class, called by its shrunk name b_2): configure with
// the app id and zones, request an ad for a zone, and the reward listener. A request for a
// configured zone fills later on the main looper; any other zone is not filled.
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;

public class b_2 {
    static final long kNETWORK_DELAY_MS = 200;

    private static String appId = null;
    private static List<String> zoneIds = null;
    private static n rewardListener = null;

    // configure
    public static boolean i(Activity activity, g appOptions, String appId, String... zoneIds) {
        // appOptions is ignored here; the AdColony SDK applies them, test mode included.
        if (activity == null || appId == null || appId.isEmpty()) return false;
        b_2.appId = appId;
        b_2.zoneIds = Arrays.asList(zoneIds);
        return true;
    }

    // requestInterstitial
    public static boolean o(String zoneId, l listener) {
        return request(zoneId, listener, null);
    }

    // requestInterstitial with ad options (the rewarded zones)
    public static boolean p(String zoneId, l listener, c_2 adOptions) {
        return request(zoneId, listener, adOptions);
    }

    // setRewardListener
    public static boolean q(n listener) {
        rewardListener = listener;
        return true;
    }

    static n getRewardListener() { return rewardListener; }

    private static boolean request(final String zoneId, final l listener, final c_2 adOptions) {
        if (appId == null || listener == null) return false;
        final boolean isFilled = zoneIds.contains(zoneId);
        later(new Runnable() {
            @Override
            public void run() {
                if (isFilled) listener.onRequestFilled(new k(zoneId, listener, adOptions != null));
                else listener.onRequestNotFilled(new o(zoneId));
            }
        });
        return true;
    }

    static void later(Runnable runnable) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, kNETWORK_DELAY_MS);
    }
}
