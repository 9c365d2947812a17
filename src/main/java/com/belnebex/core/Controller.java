/*
 * Singleton that drives the SDK. A one-second loop on an Android Handler calls the tick logic of
 * Sync, Mediation and the banner, interstitial and rewarded-video singletons in that order, and
 * activity lifecycle calls are passed on to Mediation and the three ad formats. Resume starts the
 * loop, while pause and destroy stop it. The application context is stored once through
 * initializeInstance, and the first getInstance call runs the constructor's setup.
 */
package com.belnebex.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.belnebex.ads.banner.AdBannerIn;
import com.belnebex.ads.interstitial.AdInterstitialIn;
import com.belnebex.ads.rwvideo.AdRewardedVideoIn;
import com.belnebex.mediation.Mediation;
import com.belnebex.utils.UtilsDateTime;

public class Controller
{
    private static Controller sInstance = null;
    private static Context appContext = null;
    private static Activity appActivity = null;

    private long tsmsInitialized = 0;
    private Handler tickHandler = null;
    private Runnable tickRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            onExecTickLogic();
        }
    };

    /**
     * Runs only on the first getInstance call: it records the start time used by
     * getSecondsSinceInitialized, then starts ad-id detection and Mediation setup.
     */
    private Controller()
    {
        tsmsInitialized = UtilsDateTime.getTsMsNow();
        User.getInstance().detectGoogleAdId();
        Mediation.getInstance().initialize();
    }

    public static Activity getAppActivity() { return appActivity; }

    public static Context getAppContext() { return appContext; }

    public static synchronized Controller getInstance()
    {
        if (sInstance == null)
            sInstance = new Controller();

        return sInstance;
    }

    /**
     * Only the first call stores a context; later calls return without effect, so the SDK keeps
     * the first context it was given.
     */
    public static void initializeInstance(Context ctx)
    {
        if (appContext != null)
            return;

        appContext = ctx;
    }

    /**
     * Reports only whether a context was stored; it says nothing about whether getInstance has
     * run.
     */
    public static boolean isInitialized()
    {
        return (appContext != null);
    }

    /**
     * Cancels any pending callback before doing the work, so only one tick is ever queued; a
     * resume that arrives while the loop is already running does not start a second loop.
     */
    private void onExecTickLogic()
    {
        stopExecTickLogic();

        Sync.getInstance().onExecTickLogic();
        Mediation.getInstance().onExecTickLogic();
        AdBannerIn.getInstance().onExecTickLogic();
        AdInterstitialIn.getInstance().onExecTickLogic();
        AdRewardedVideoIn.getInstance().onExecTickLogic();

        // A Handler created with no arguments binds to the calling thread's Looper, and each tick
        // re-arms itself 1000 ms later, so the loop continues only until a pause or destroy
        // removes the callback.
        tickHandler = new Handler();
        tickHandler.postDelayed(tickRunnable, 1000);
    }

    /**
     * Runs the first tick straight away on the calling thread instead of waiting one second.
     */
    private void startExecTickLogic()
    {
        onExecTickLogic();
    }

    private void stopExecTickLogic()
    {
        if (tickHandler == null)
            return;

        tickHandler.removeCallbacks(tickRunnable);
        tickHandler = null;
    }

    public float getSecondsSinceInitialized()
    {
        return UtilsDateTime.getSecondsAfterTsMs(tsmsInitialized);
    }

    public void onActivityCreate(Activity activity)
    {
        appActivity = activity;
        Mediation.getInstance().onActivityCreate();
        AdBannerIn.getInstance().onActivityCreate();
        AdInterstitialIn.getInstance().onActivityCreate();
        AdRewardedVideoIn.getInstance().onActivityCreate();
    }

    public void onActivityDestroy(Activity activity)
    {
        stopExecTickLogic();
        Mediation.getInstance().onActivityDestroy();
        AdBannerIn.getInstance().onActivityDestroy();
        AdInterstitialIn.getInstance().onActivityDestroy();
        AdRewardedVideoIn.getInstance().onActivityDestroy();

        // Clears the reference only when the destroyed activity is the current one, so a late
        // destroy of an older activity does not drop a newer one set by onActivityCreate.
        if (appActivity == activity)
            appActivity = null;
    }

    public void onActivityPause(Activity activity)
    {
        stopExecTickLogic();
        Mediation.getInstance().onActivityPause();
        AdBannerIn.getInstance().onActivityPause();
        AdInterstitialIn.getInstance().onActivityPause();
        AdRewardedVideoIn.getInstance().onActivityPause();
    }

    /**
     * The tick restarts before the resume is passed on, so the first tick runs before Mediation
     * and the ad formats see the resume.
     */
    public void onActivityResume(Activity activity)
    {
        startExecTickLogic();
        Mediation.getInstance().onActivityResume();
        AdBannerIn.getInstance().onActivityResume();
        AdInterstitialIn.getInstance().onActivityResume();
        AdRewardedVideoIn.getInstance().onActivityResume();
    }
}
