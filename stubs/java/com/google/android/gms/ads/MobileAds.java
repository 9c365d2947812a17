// Stand-in for Google Mobile Ads (MobileAds): start-up and the global request configuration. Its helper
// later() delivers the stand-in's answers on the main looper, as they come from a network.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobileAds {
    static final long kNETWORK_DELAY_MS = 200;

    private static boolean isInitialized = false;
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    public static void initialize(Context context) {
        isInitialized = true;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    /** A request needs a unit id and a started SDK to fill. */
    public static LoadAdError checkRequest(String adUnitId) {
        if (!isInitialized) return new LoadAdError(0, "Mobile Ads SDK is not initialized");
        if (adUnitId == null || adUnitId.isEmpty()) return new LoadAdError(LoadAdError.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit id");
        return null;
    }

    public static void later(Runnable runnable) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, kNETWORK_DELAY_MS);
    }
}
