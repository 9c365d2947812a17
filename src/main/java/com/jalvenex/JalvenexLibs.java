/*
 * Forwards a tag and message to Android's debug-level log.
 */
package com.jalvenex;

import android.util.Log;

public class JalvenexLibs {

    // Log
    public static void LOG(String tag, String message){
        Log.d(tag, message);
    }
}
