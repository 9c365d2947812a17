/*
 * Initializes the Facebook SDK with the application context and creates _callbackManager. Login
 * and Share register their callbacks on that manager, and onActivityResult forwards activity
 * results to it, so onAppCreate must succeed before those flows.
 */
package com.jalvenex.Facebook;

import android.content.Intent;

import com.jalvenex.JalvenexLibs;
import com.facebook.g0;
import com.facebook.y;

import org.cocos2dx.cpp.AppApplication;

public class Facebook {

    protected static y _callbackManager = null;
    protected static boolean _isLaunched = false;

    // Log
    protected static void LOG(String log){
        JalvenexLibs.LOG("Facebook", log);
    }

    public static void startSession(){
        g0.V(true);
        g0.U(true);
    }

    public static void onCreate(){

    }

    public static void onAppCreate(){
        try {

            // Returning here leaves _isLaunched false, so onActivityResult ignores every result.
            if (AppApplication.shared() == null) {
                return;
            }

            g0.L(AppApplication.shared().getApplicationContext());
            _callbackManager = y.a_2.a();
            _isLaunched = true;

        }catch(Exception e){
            _isLaunched = false;
        }
    }

    public static void onResume(){

    }

    public static void onPause(){

    }

    public static void onDestroy(){

    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only after onAppCreate succeeded. Every path returns false, and
        // exceptions from forwarding are swallowed.
        if(_isLaunched == false){
            return false;
        }

        if(_callbackManager == null){
            return false;
        }

        try{
            _callbackManager.a(requestCode, resultCode, data);
        }catch(Exception e){

        }

        return false;
    }




}
