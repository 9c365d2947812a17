// Stand-in for the Chartboost SDK (Chartboost): start with the app id and signature, cache and show
// interstitials and rewarded videos by location. A cache request for a location fills later on
// the main looper; a shown ad displays, then closes (a rewarded video completes first) and is gone.
package com.chartboost.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    static final long kNETWORK_DELAY_MS = 200;
    static final int kREWARD_AMOUNT = 1;

    private static boolean isStarted = false;
    private static ChartboostDelegate delegate = new ChartboostDelegate() { };
    private static CBLogging.Level loggingLevel = CBLogging.Level.NONE;
    private static final Set<String> cachedInterstitials = new HashSet<>();
    private static final Set<String> cachedRewardedVideos = new HashSet<>();

    public static void startWithAppId(Context context, String appId, String appSignature) {
        // Only checks that the context is non-null and both strings are non-empty; nothing is sent
        // to a server.
        isStarted = (context != null) && !isNullOrEmpty(appId) && !isNullOrEmpty(appSignature);
    }

    public static void setLoggingLevel(CBLogging.Level level) {
        loggingLevel = level;
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static boolean hasInterstitial(String location) {
        return cachedInterstitials.contains(location);
    }

    public static boolean hasRewardedVideo(String location) {
        return cachedRewardedVideos.contains(location);
    }

    public static void cacheInterstitial(final String location) {
        later(new Runnable() {
            @Override
            public void run() {
                CBError.CBImpressionError error = check(location);
                if (error != null) {
                    delegate.didFailToLoadInterstitial(location, error);
                    return;
                }
                // Caching fetches nothing: for a started session and a non-empty location it
                // always succeeds after the fixed 200 ms delay.
                cachedInterstitials.add(location);
                delegate.didCacheInterstitial(location);
            }
        });
    }

    public static void cacheRewardedVideo(final String location) {
        later(new Runnable() {
            @Override
            public void run() {
                CBError.CBImpressionError error = check(location);
                if (error != null) {
                    delegate.didFailToLoadRewardedVideo(location, error);
                    return;
                }
                cachedRewardedVideos.add(location);
                delegate.didCacheRewardedVideo(location);
            }
        });
    }

    public static void showInterstitial(final String location) {
        final boolean isCached = cachedInterstitials.remove(location);
        later(new Runnable() {
            @Override
            public void run() {
                if (!isCached) {
                    delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
                    return;
                }
                // The display, dismiss and close callbacks all fire in one run with no screen
                // shown, so no click callback is ever sent.
                delegate.willDisplayInterstitial(location);
                delegate.didDisplayInterstitial(location);
                delegate.didDismissInterstitial(location);
                delegate.didCloseInterstitial(location);
            }
        });
    }

    public static void showRewardedVideo(final String location) {
        final boolean isCached = cachedRewardedVideos.remove(location);
        later(new Runnable() {
            @Override
            public void run() {
                if (!isCached) {
                    delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
                    return;
                }
                delegate.didDisplayRewardedVideo(location);
                // The reward is always the fixed kREWARD_AMOUNT, 1.
                delegate.didCompleteRewardedVideo(location, kREWARD_AMOUNT);
                delegate.didDismissRewardedVideo(location);
                delegate.didCloseRewardedVideo(location);
            }
        });
    }

    private static CBError.CBImpressionError check(String location) {
        if (!isStarted) return CBError.CBImpressionError.SESSION_NOT_STARTED;
        if (isNullOrEmpty(location)) return CBError.CBImpressionError.INVALID_LOCATION;
        return null;
    }

    private static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static void later(Runnable runnable) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, kNETWORK_DELAY_MS);
    }
}
