/*
 * Wraps the SDK login manager. login registers a result callback on the shared
 * Facebook._callbackManager, then starts login from the shared activity with the requested
 * permissions. logout and isLoggedIn answer synchronously. Login outcomes reach native code only
 * through Gateway.onLoginSuccess and Gateway.onLoginFailed, so a true return means only that the
 * flow was started.
 */
package com.jalvenex.Facebook;

import com.facebook.Profile;
import com.facebook.a0;
import com.facebook.d0;
import com.facebook.login.p;
import com.facebook.login.q;

import java.util.Collection;

import org.cocos2dx.cpp.AppActivity;

public class Login {

    //
    // LOGIN
    //
    public static boolean login(final Collection<String> permissions){
        Facebook.LOG("Login.login=" + permissions.toString());

        try{

            if(AppActivity.shared() == null){
                throw new Exception("SharedActivity is NULL");
            }

            p.b_2 manager = p.a;
            // Registration comes before the login call and uses the manager created in
            // Facebook.onAppCreate, the same one Facebook.onActivityResult forwards results to.
            manager.c().p(Facebook._callbackManager, new a0<q>() {
                @Override
                public void onCancel() {
                    Facebook.LOG("FacebookCallback:Error:Cancel");
                    Gateway.onLoginFailed("Cancel");
                }

                @Override
                public void onError(d0 error) {
                    Facebook.LOG("FacebookCallback:Error:" + error.getLocalizedMessage());
                    Gateway.onLoginFailed("Error=" + error.getLocalizedMessage());
                }

                @Override
                public void onSuccess(q loginResult) {
                    Facebook.LOG("FacebookCallback:Success");
                    Gateway.onLoginSuccess();
                }
            });
            // Permissions are passed on as given; an empty collection is not rejected here.
            manager.c().k(AppActivity.shared(), permissions);

            return true;
        }catch(Exception e){
            Facebook.LOG("Login.login.Error=" + e.getLocalizedMessage());
        }

        return false;
    }

    //
    // LOGOUT
    //
    public static boolean logout(){
        Facebook.LOG("Login.logout");

        try{
            p.b_2 manager = p.a;
            // true means only that l() did not throw, and no callback reports on logout.
            manager.c().l();
            return true;
        }catch(Exception e){
            Facebook.LOG("Login.logout.Error=" + e.getLocalizedMessage());
        }

        return false;
    }

    //
    // isLoggedIn: checks for a current profile
    //
    public static boolean isLoggedIn(){
        Facebook.LOG("Login.isLoggedIn");

        try{
            Profile.b_2 storage = Profile.b;
            // A null value counts as logged out, and any exception also yields false.
            if(storage.b() == null){
                Facebook.LOG("Login.isLoggedIn=NO");
                return false;
            }
            Facebook.LOG("Login.isLoggedIn=YES. UserId=" + storage.b().b());
            return true;
        }catch(Exception e){
            Facebook.LOG("Login.isLoggedIn.Error=" + e.getLocalizedMessage());
        }

        return false;
    }

}
