/*
 * Bridges string commands from native code to the ads SDK. execute runs each command on the UI
 * thread and returns "YES", "NO" or a number as text. startSession configures the SDK once and
 * sets isSessionStarted, which every lifecycle forwarder checks. Lifecycle calls made before the
 * session starts are therefore dropped, and startSession replays onCreate and onResume itself.
 * Rewarded-video results come back later through the native rewardedVideoDidCompleteRewardedVideo.
 */
package com.jalvenex.Gateway;

import com.belnebex.BelneBex;
import com.belnebex.ads.banner.AdBanner;
import com.belnebex.ads.interstitial.AdInterstitial;
import com.belnebex.ads.rwvideo.AdRewardedVideo;
import com.belnebex.ads.rwvideo.AdRewardedVideoListener;
import com.belnebex.enums.AdNetwork;
import com.belnebex.enums.RewardedVideoFinishState;
import com.jalvenex.AppConfig;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.cocos2dx.cpp.AppActivity;

public class AdsGateway {

    // isSessionStarted
    private static boolean isSessionStarted = false;


    // Execute
    public static String execute(final String methodName, final String data1, final String data2){

        // Process in MAIN Thread
        try{

            if(AppActivity.shared() == null){
                throw new Exception("SharedActivity is NULL");
            }

            FutureTask<String> future = new FutureTask<>(new Callable<String>() {
                @Override
                public String call() {
                    switch(methodName){

                        // START
                        case "startSession":
                            startSession();
                            return "YES";

                        case "setUserId":
                            BelneBex.setUserCustomId(data1);
                            return "YES";

                        // BANNER
                        case "banner_getHeight":
                            // The int result becomes text by concatenation, so a height of 90 is
                            // returned as "90".
                            return AdBanner.getBannerHeightPx(AdBanner.detectBestBannerSize()) + "";
                        case "banner_startRequestsAndShowIt":
                            AdBanner.startRequestAndShowBanner();
                            return "YES";
                        case "banner_stopRequestsAndHideIt":
                            AdBanner.stopRequestsAndHideBanner();
                            return "YES";

                        // INTERSTITIAL
                        case "interstitial_isReady":
                            if(AdInterstitial.isReady() == false){
                                return "NO";
                            }
                            return "YES";

                        case "interstitial_showAdIfReady":
                            if(AdInterstitial.showAd() == false){
                                return "NO";
                            }
                            return "YES";

                        // REWARDED-VIDEO
                        case "rewardedVideo_isReady":
                            if(AdRewardedVideo.isReady() == false){
                                return "NO";
                            }
                            return "YES";

                        case "rewardedVideo_play":
                            // The YES/NO returned here tells only whether playback started; the
                            // reward outcome arrives when the ad closes.
                            if(AdRewardedVideo.playVideo(new AdRewardedVideoListener() {
                                @Override
                                public void onRewardedVideoAdClosed(AdNetwork network, RewardedVideoFinishState finishState, int rewardedValue, String rewardedCurrency) {
                                    // Only a COMPLETED finish state reports "YES"; every other
                                    // state reports "NO", and the reward value and currency are
                                    // not passed on.
                                    rewardedVideoDidCompleteRewardedVideo(finishState == RewardedVideoFinishState.COMPLETED ? "YES" : "NO");
                                }
                            }) == false){
                                return "NO";
                            }
                            return "YES";

                        // Fix
                        case "fixInAppPurchase":
                            try{
                                // data2 must parse as a float, such as "0.99". A null or
                                // non-numeric value throws and gives "NO". The currency is always
                                // "USD".
                                BelneBex.fixInAppPurchase(data1, Float.valueOf(data2), "USD");
                                return "YES";
                            }catch(Exception e){
                                // Nothing
                            }
                            return "NO";

                    }

                    return "NO";
                }
            });
            // As in the Facebook gateway, get blocks until the UI thread has run the task. Any
            // exception from posting or waiting is swallowed and yields "NO".
            AppActivity.shared().runOnUiThread(future);
            return future.get();

        }catch(Exception e){
            // Nothing
        }

        return "NO";
    }


    //
    // CREATE
    //
    public static void onCreate(){
        // Before startSession the SDK is not configured, so forwarding is skipped. startSession
        // replays this call once the session starts.
        if(isSessionStarted == false){
            return;
        }

        BelneBex.onCreate(AppActivity.shared());
    }

    //
    // RESUME
    //
    public static void onResume(){
        if(isSessionStarted == false){
            return;
        }

        BelneBex.onResume(AppActivity.shared());
    }

    //
    // PAUSE
    //
    public static void onPause(){
        if(isSessionStarted == false){
            return;
        }

        BelneBex.onPause(AppActivity.shared());
    }

    //
    // DESTROY
    //
    public static void onDestroy(){
        if(isSessionStarted == false){
            return;
        }

        BelneBex.onDestroy(AppActivity.shared());
    }

    //
    // START
    //
    public static void startSession(){
        // Start session ONCE
        if(isSessionStarted == true){
            return;
        }

        // Without an activity the flag stays false, so a later call can try again.
        if(AppActivity.shared() == null){
            return;
        }

        BelneBex.setDebugLog(true);
        BelneBex.setAppIdAndSecret(AppActivity.shared(), AppConfig.BelneBex_appId, AppConfig.BelneBex_appSecret, BelneBex.Orientation.LANDSCAPE);

        // The flag must be set before the replayed calls below, because onCreate and onResume
        // return early while it is false.
        isSessionStarted = true;

        // Call to fix onCreate/onResume Calls
        onCreate();
        onResume();
    }

    //
    // Native
    //
    public native static void rewardedVideoDidCompleteRewardedVideo(String result);
}
