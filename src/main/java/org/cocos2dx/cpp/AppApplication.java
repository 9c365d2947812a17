/*
 * Keeps the application instance for static access and lets the Facebook gateway set up at process
 * start, before any activity is created.
 */
package org.cocos2dx.cpp;

import android.app.Application;

import com.jalvenex.Facebook.Facebook;

public class AppApplication extends Application {

    private static AppApplication sApplication = null;

    public static AppApplication shared() {
        return sApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;

        Facebook.onAppCreate();
    }
}
