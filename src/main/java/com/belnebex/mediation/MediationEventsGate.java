/*
 * Funnels ad lifecycle callbacks from the network modules into one place. Each banner,
 * interstitial and rewarded-video callback is logged, forwarded to the matching AdBannerIn,
 * AdInterstitialIn or AdRewardedVideoIn singleton, and then recorded by fixEvent as a short text
 * code. Codes pile up in one shared, bounded Vector until getEventsStackString drains them as a
 * single string. Cfg steers recording through a master switch, an ignore list, a size limit and a
 * list of codes that ask Sync for a forced sync on its next tick.
 */
package com.belnebex.mediation;

import com.belnebex.ads.banner.AdBannerEvents;
import com.belnebex.ads.banner.AdBannerIn;
import com.belnebex.ads.interstitial.AdInterstitialEvents;
import com.belnebex.ads.interstitial.AdInterstitialIn;
import com.belnebex.ads.rwvideo.AdRewardedVideoEvents;
import com.belnebex.ads.rwvideo.AdRewardedVideoIn;
import com.belnebex.core.Cfg;
import com.belnebex.core.Logger;
import com.belnebex.core.Sync;
import com.belnebex.enums.AdNetwork;
import com.belnebex.enums.RewardedVideoFinishState;

import java.util.Vector;

public class MediationEventsGate implements AdBannerEvents, AdInterstitialEvents, AdRewardedVideoEvents {

    private static final String TAG = "MediationEventsGate";

    /**
     * Recorded codes, oldest first, each ending in ";". Callback threads and the drain share this
     * Vector, and fixEvent keeps it within Cfg.FixEventsStackItemsLimit by dropping from the
     * front.
     */
    private final Vector<String> eventsStack = new Vector<>();
    private static MediationEventsGate sInstance = null;

    /**
     * Lazily creates the single instance; synchronized so two threads calling first at the same
     * moment still get one object.
     */
    public static synchronized MediationEventsGate getInstance() {
        if (sInstance == null) {
            sInstance = new MediationEventsGate();
        }
        return sInstance;
    }

    private MediationEventsGate() {
    }

    /**
     * Supplies the middle part of an event code. Each constant has its own case, so the "x"
     * default is never returned.
     */
    private enum EventScope {
        Core, Banner, Interstitial, RewardedVideo;
        public String getCode() {
            switch (this) {
                case Core: return "c";
                case Banner: return "b";
                case Interstitial: return "i";
                case RewardedVideo: return "r";
                default: return "x";
            }
        }
    }

    /**
     * Supplies the last part of an event code, a single digit from 1 to 7.
     */
    private enum EventId {
        Init, StartLoading, LoadSuccess, LoadFailed, AdOpened, AdClosed, AdClicked;
        public String getCode() {
            switch (this) {
                case Init: return "1";
                case StartLoading: return "2";
                case LoadSuccess: return "3";
                case LoadFailed: return "4";
                case AdOpened: return "5";
                case AdClosed: return "6";
                case AdClicked: return "7";
                default: return "0";
            }
        }
    }

    void fixEvent(final AdNetwork adNetwork, final EventScope eventScope, final EventId eventId) {
        // Passes 0, which fixEvent treats as "no error", so no error suffix is added.
        fixEvent(adNetwork, eventScope, eventId, 0);
    }

    void fixEvent(final AdNetwork adNetwork, final EventScope eventScope, final EventId eventId, final int errorCode) {
        if (! Cfg.FixEventsEnabled) return;
        try {
            // The code is the network shortcut, then the scope letter, then the event digit; if a
            // shortcut were "AB", a banner load failure would give "ABb4".
            String eventFullCode = adNetwork.getShortcut() + eventScope.getCode() + eventId.getCode();
            // The wildcard form swaps the shortcut for "**", so an ignore entry such as "**b4"
            // drops banner load failures from every network.
            String eventIgnoreForAllNetworks = "**" + eventScope.getCode() + eventId.getCode();
            // Checked before any error suffix is added, so the bare code suppresses that event for
            // every error code.
            if (Cfg.FixEventsCodes_Ignore.contains(eventFullCode) || Cfg.FixEventsCodes_Ignore.contains(eventIgnoreForAllNetworks)) {
                return;
            }

            // A nonzero code adds ":code", e.g. "ABb4:500". The second check lets one error code
            // be ignored on its own while other codes of the same event are still recorded.
            if (errorCode != 0) {
                eventFullCode += ":" + String.valueOf(errorCode);
                if (Cfg.FixEventsCodes_Ignore.contains(eventFullCode)) {
                    return;
                }
            }

            // The ";" separator makes the drained string read like "ABb3;ABb4:500;".
            eventsStack.add(eventFullCode + ";");
            // Drops the oldest entries until the limit holds; with a limit of 3 and a fourth code
            // added, the first code recorded is removed.
            while (eventsStack.size() > Cfg.FixEventsStackItemsLimit) {
                eventsStack.remove(0);
            }

            // Matching uses the code with its error suffix, or the wildcard without one. A
            // forced-sync entry "ABb4" therefore does not fire for "ABb4:500", but "ABb4:500" or
            // "**b4" does.
            if (Cfg.FixEventsCodes_ForcedSync.contains(eventFullCode) || Cfg.FixEventsCodes_ForcedSync.contains(eventIgnoreForAllNetworks)) {
                Sync.getInstance().doForcedSyncOnNextExecTick();
            }
        } catch (Exception e) {
            // Recording errors are logged and swallowed, so a failure here never throws back into
            // the ad network callback.
            Logger.exception(TAG, "fixEvent", e);
        }
    }

    /**
     * Returns every recorded code joined in order and empties the stack, so each code is handed
     * out at most once. Returns "" when recording is disabled or an exception occurs.
     */
    public String getEventsStackString() {
        if (! Cfg.FixEventsEnabled) return "";
        try {
            // Read outside the lock and used only to size the builder, so a count that changes
            // before the lock is taken is harmless.
            int stackItemsCount = eventsStack.size();
            final double stackItemsAverageLen = 5; // the approximate string length of event + separator
            final double capacityFactor = 1.05; // buffer size for no string.reAllocation in the cycle
            // The capacity is only a starting hint: 10 items give 10 * 5 * 1.05 = 52.5, which
            // truncates to 52 chars, and the builder grows if the codes are longer.
            StringBuilder result = new StringBuilder((int)(stackItemsCount*stackItemsAverageLen*capacityFactor));
            // The stack's lock is held from the read to the clear, so an event recorded meanwhile
            // on another thread waits and goes to the next drain.
            synchronized (eventsStack) {
                for (int i = 0; i < eventsStack.size(); i++) {
                    result.append(eventsStack.get(i));
                }
                eventsStack.removeAllElements();
            }
            return result.toString();
        } catch (Exception e) {
            Logger.exception(TAG, "getEventsStackString", e);
        }
        return "";
    }

    /* Banner */

    @Override
    public void onBannerAdClicked(AdNetwork adNetwork) {
        // Each callback logs, forwards to its module singleton, and only then records the event.
        // If forwarding throws, nothing is recorded.
        Logger.debug(TAG, "onBannerAdClicked", adNetwork.toString());

        AdBannerIn.getInstance().onBannerAdClicked(adNetwork);

        fixEvent(adNetwork, EventScope.Banner, EventId.AdClicked);
    }

    @Override
    public void onBannerAdFailedToLoad(AdNetwork adNetwork, int errorCode, String errorMessage) {
        Logger.debug(TAG, "onBannerAdFailedToLoad", adNetwork.toString() + " Error Code#" + String.valueOf(errorCode) + " " + errorMessage);

        AdBannerIn.getInstance().onBannerAdFailedToLoad(adNetwork, errorCode, errorMessage);

        // Failures pass their error code so that fixEvent can ignore or force-sync on it per code.
        fixEvent(adNetwork, EventScope.Banner, EventId.LoadFailed, errorCode);
    }

    @Override
    public void onBannerAdLoaded(AdNetwork adNetwork) {
        Logger.debug(TAG, "onBannerAdLoaded", adNetwork.toString());

        AdBannerIn.getInstance().onBannerAdLoaded(adNetwork);

        fixEvent(adNetwork, EventScope.Banner, EventId.LoadSuccess);
    }

    @Override
    public void onBannerAdStartLoading(AdNetwork adNetwork) {
        Logger.debug(TAG, "onBannerAdStartLoading", adNetwork.toString());

        AdBannerIn.getInstance().onBannerAdStartLoading(adNetwork);

        fixEvent(adNetwork, EventScope.Banner, EventId.StartLoading);
    }

    /* Interstitial */

    @Override
    public void onInterstitialAdClicked(AdNetwork adNetwork) {
        Logger.debug(TAG, "onInterstitialAdClicked", adNetwork.toString());

        // The interstitial callbacks follow the same log, forward, record order with the "i"
        // scope.
        AdInterstitialIn.getInstance().onInterstitialAdClicked(adNetwork);

        fixEvent(adNetwork, EventScope.Interstitial, EventId.AdClicked);
    }

    @Override
    public void onInterstitialAdClosed(AdNetwork adNetwork) {
        Logger.debug(TAG, "onInterstitialAdClosed", adNetwork.toString());

        AdInterstitialIn.getInstance().onInterstitialAdClosed(adNetwork);

        fixEvent(adNetwork, EventScope.Interstitial, EventId.AdClosed);
    }

    @Override
    public void onInterstitialAdFailedToLoad(AdNetwork adNetwork, int errorCode, String errorMessage) {
        Logger.debug(TAG, "onInterstitialAdFailedToLoad", adNetwork.toString() + " Error Code#" + String.valueOf(errorCode) + " " + errorMessage);

        AdInterstitialIn.getInstance().onInterstitialAdFailedToLoad(adNetwork, errorCode, errorMessage);

        fixEvent(adNetwork, EventScope.Interstitial, EventId.LoadFailed, errorCode);
    }

    @Override
    public void onInterstitialAdLoaded(AdNetwork adNetwork) {
        Logger.debug(TAG, "onInterstitialAdLoaded", adNetwork.toString());

        AdInterstitialIn.getInstance().onInterstitialAdLoaded(adNetwork);

        fixEvent(adNetwork, EventScope.Interstitial, EventId.LoadSuccess);
    }

    @Override
    public void onInterstitialAdOpened(AdNetwork adNetwork) {
        Logger.debug(TAG, "onInterstitialAdOpened", adNetwork.toString());

        AdInterstitialIn.getInstance().onInterstitialAdOpened(adNetwork);

        fixEvent(adNetwork, EventScope.Interstitial, EventId.AdOpened);
    }

    @Override
    public void onInterstitialAdStartCache(AdNetwork adNetwork) {
        Logger.debug(TAG, "onInterstitialAdStartCache", adNetwork.toString());

        AdInterstitialIn.getInstance().onInterstitialAdStartCache(adNetwork);

        // A cache start is recorded as StartLoading, digit 2, the same digit a banner load start
        // uses.
        fixEvent(adNetwork, EventScope.Interstitial, EventId.StartLoading);
    }

    /* RewardedVideo */

    @Override
    public void onRewardedVideoAdClicked(AdNetwork adNetwork) {
        Logger.debug(TAG, "onRewardedVideoAdClicked", adNetwork.toString());

        AdRewardedVideoIn.getInstance().onRewardedVideoAdClicked(adNetwork);

        fixEvent(adNetwork, EventScope.RewardedVideo, EventId.AdClicked);
    }

    @Override
    public void onRewardedVideoAdClosed(AdNetwork adNetwork, RewardedVideoFinishState finishState, int rewardAmount, String rewardCurrency) {
        Logger.debug(TAG, "onRewardedVideoAdClosed", adNetwork.toString() + ":" + finishState.toString() + ":" + rewardAmount + ":" + rewardCurrency);

        AdRewardedVideoIn.getInstance().onRewardedVideoAdClosed(adNetwork, finishState, rewardAmount, rewardCurrency);

        // Only AdClosed is recorded; the finish state and reward reach the log and the forwarded
        // call but never the event code.
        fixEvent(adNetwork, EventScope.RewardedVideo, EventId.AdClosed);
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(AdNetwork adNetwork, int errorCode, String errorMessage) {
        Logger.debug(TAG, "onRewardedVideoAdFailedToLoad", adNetwork.toString() + " Error Code#" + String.valueOf(errorCode) + " " + errorMessage);

        AdRewardedVideoIn.getInstance().onRewardedVideoAdFailedToLoad(adNetwork, errorCode, errorMessage);

        fixEvent(adNetwork, EventScope.RewardedVideo, EventId.LoadFailed, errorCode);
    }

    @Override
    public void onRewardedVideoAdLoaded(AdNetwork adNetwork) {
        Logger.debug(TAG, "onRewardedVideoAdLoaded", adNetwork.toString());

        AdRewardedVideoIn.getInstance().onRewardedVideoAdLoaded(adNetwork);

        fixEvent(adNetwork, EventScope.RewardedVideo, EventId.LoadSuccess);
    }

    @Override
    public void onRewardedVideoAdOpened(AdNetwork adNetwork) {
        Logger.debug(TAG, "onRewardedVideoAdOpened", adNetwork.toString());

        AdRewardedVideoIn.getInstance().onRewardedVideoAdOpened(adNetwork);

        fixEvent(adNetwork, EventScope.RewardedVideo, EventId.AdOpened);
    }

    @Override
    public void onRewardedVideoAdStartCache(AdNetwork adNetwork) {
        Logger.debug(TAG, "onRewardedVideoAdStartCache", adNetwork.toString());

        AdRewardedVideoIn.getInstance().onRewardedVideoAdStartCache(adNetwork);

        fixEvent(adNetwork, EventScope.RewardedVideo, EventId.StartLoading);
    }

    /* Others */

    public void onSdkInitialized(final AdNetwork adNetwork) {
        // Nothing is forwarded here. The init is only logged and recorded under the Core scope,
        // i.e. shortcut followed by "c1".
        Logger.debug(TAG, "onSdkInitialized", adNetwork.toString());

        fixEvent(adNetwork, EventScope.Core, EventId.Init);
    }

}
