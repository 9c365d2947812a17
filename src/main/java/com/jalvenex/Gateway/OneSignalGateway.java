/*
 * Starts the OneSignal SDK once with the application and the configured app id, then lets native
 * code attach an external user id. Every outcome of setPushUserId is reported as a string through
 * getPushUserIdDidDetected instead of being returned.
 */
package com.jalvenex.Gateway;

import com.jalvenex.AppConfig;
import com.onesignal.b3;

import org.cocos2dx.cpp.AppApplication;
import org.json.JSONException;
import org.json.JSONObject;

public class OneSignalGateway {

    // isSessionStarted
    private static boolean isSessionStarted = false;

    //
    // NATIVE
    //
    protected native static void getPushUserIdDidDetected(String result);
    protected native static void parsePayloadForDeeplinkData(String payload, String deeplink);

    //
    // START SESSION
    //
    public static void startSession(){

        // Start session ONCE
        if(isSessionStarted == true){
            return;
        }

        // isSessionStarted becomes true only after all three SDK calls finish without throwing. A
        // failure leaves it false, so startSession can be tried again.
        try {

            // ERROR
            if (AppApplication.shared() == null) {
                throw new Exception("SharedApplication is NULL");
            }

            b3.L0(AppApplication.shared());
            b3.D1(AppConfig.OneSignal_appId);
            b3.f1();

            isSessionStarted = true;
        }catch(Exception e){
            isSessionStarted = false;
        }
    }


    public static void setPushUserId(String userId){

        // NOT STARTED
        if(isSessionStarted == false) {
            getPushUserIdDidDetected("#ServiceNotStarted");
            return;
        }

        try {

            // Set
            final String externalUserId = "GUID:" + userId;
            b3.E1(externalUserId, new b3.d0() {
                // Failed
                @Override
                public void onFailure(b3.z error) {
                    // Failure reports the id followed by ":ERROR", for example "GUID:42:ERROR".
                    getPushUserIdDidDetected(externalUserId + ":ERROR");
                }

                // Success
                @Override
                public void onSuccess(JSONObject response) {
                    // Reports "GUID:42:OK" or "GUID:42:NO" from push.success. When "push" or
                    // "success" is missing, or parsing throws, nothing is reported.
                    try {
                        if (response.has("push")) {
                            JSONObject push = response.getJSONObject("push");
                            if (push.has("success")) {
                                boolean success = push.getBoolean("success");
                                getPushUserIdDidDetected(externalUserId + ":" + (success == true ? "OK" : "NO"));
                            }
                        }
                    } catch (JSONException e) {
                        // Nothing...
                    }
                }
            });
        }catch(Exception e){
            // An exception while starting the call reports "#FailedToDetect" without the id.
            getPushUserIdDidDetected("#FailedToDetect");
        }
    }
}
