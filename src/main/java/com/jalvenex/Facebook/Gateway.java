/*
 * Bridges string commands from native code to the Facebook wrappers and reports later outcomes
 * back through native callbacks. execute runs the chosen wrapper on the UI thread and blocks the
 * caller until the wrapper returns a status string. The wrappers return as soon as a request or
 * dialog has started, so login, profile, friends and share results arrive later through the native
 * methods declared below.
 */
package com.jalvenex.Facebook;

import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.cocos2dx.cpp.AppActivity;

public class Gateway {


    // Execute
    public static String execute(final String methodName, final String data1, final String data2, final String data3, final String data4, final String data5){

        Facebook.LOG("Gateway: Execute=" + methodName);

        // Process in MAIN Thread
        try{

            // Without a shared activity there is no UI thread to post to, so the command ends as
            // "FAILED".
            if(AppActivity.shared() == null){
                throw new Exception("SharedActivity is NULL");
            }

            // An exception thrown inside call, such as from a null data1 for "login", is stored by
            // the FutureTask and rethrown by get, and the outer catch turns it into "FAILED".
            FutureTask<String> future = new FutureTask<>(new Callable<String>() {
                @Override
                public String call() {
                    switch(methodName){

                        // LOGIN:LOGOUT
                        case "startSession":
                            Facebook.startSession();
                            return "SUCCESS";

                        case "login":
                            // data1 is a comma list of permissions: "email,public_profile" becomes
                            // two entries, while an empty string becomes one empty entry.
                            if(Login.login(Arrays.asList(data1.split(","))) == true){
                                return "SUCCESS";
                            }
                            return "FAILED";


                        case "isLoggedIn":
                            if(Login.isLoggedIn() == true){
                                return "LOGGED-IN";
                            }
                            return "NOT-LOGGED-IN";

                        case "logout":
                            if(Login.logout() == true){
                                return "SUCCESS";
                            }
                            return "FAILED";

                        // PROFILE
                        case "requestProfileMe":
                            if(UserProfile.requestProfileMe() == true){
                                return "SUCCESS";
                            }
                            return "FAILED";


                        // FRIENDS
                        case "fetchFriends":
                            if(Friends.fetchFriends() == true){
                                return "SUCCESS";
                            }
                            return "FAILED";

                        // SHARE
                        case "shareViaDialog":
                            if(Share.shareViaDialog(data1, data2, data3, data4, data5) == true){
                                return "SUCCESS";
                            }
                            return "FAILED";

                    }

                    // Unknown method names fall through to "FAILED".
                    return "FAILED";
                }
            });
            // runOnUiThread runs the task at once when already on the UI thread and queues it
            // otherwise, so get blocks the calling thread until the UI thread has run it.
            AppActivity.shared().runOnUiThread(future);
            return future.get();

        }catch(Exception e){
            Facebook.LOG("Gateway: ERROR=" + e.getLocalizedMessage());
        }

        return "FAILED";
    }


    // LOGIN:LOGOUT
    protected static native void onLoginSuccess();
    /**
     * Receives "Cancel", or "Error=" followed by the SDK error message.
     */
    protected static native void onLoginFailed(String error);


    // REQUEST PROFILE
    protected static native void onRequestProfileMe(String user);

    // FETCH FRIENDS
    protected static native void onFetchFriends(String friends);

    // SHARE
    protected static native void onShareMessageSuccess();
    /**
     * Receives "Cancel" or "Error"; the SDK error text is only logged.
     */
    protected static native void onShareMessageFailed(String errorMessage);


}
