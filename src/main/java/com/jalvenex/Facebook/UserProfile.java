/*
 * Requests the current user's Graph profile, including email, with a fixed field list, and passes
 * the JSON text to native code through Gateway.onRequestProfileMe when the asynchronous request
 * completes.
 */
package com.jalvenex.Facebook;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.l0;

import org.json.JSONObject;

public class UserProfile {

    //
    // REQUEST PROFILE
    //
    public static boolean requestProfileMe(){
        Facebook.LOG("UserProfile.requestProfileMe");

        try{

            Bundle params = new Bundle();
            params.putString("fields", "id,email,name,first_name,last_name,gender,picture");
            GraphRequest request = GraphRequest.a.y(AccessToken.b.e(), new GraphRequest.e_2() {
                @Override
                public void onCompleted(JSONObject user, l0 response) {
                    Facebook.LOG("UserProfile.requestProfileMe.Success");

                    // An empty string, never null, is sent when user is null or serializing fails.
                    String result = "";
                    if(user != null) {
                        try {
                            result = user.toString();
                        }catch (Exception e){
                            Facebook.LOG("UserProfile.requestProfileMe.Success.Exception: " + e.getMessage());
                        }
                    }

                    Gateway.onRequestProfileMe(result);
                }
            });
            request.G(params);
            request.k();

            // true means only that the request was sent; the profile arrives later through the
            // callback.
            return true;
        }catch(Exception e){
            Facebook.LOG("UserProfile.requestProfileMe.Error=" + e.getLocalizedMessage());
        }

        return false;
    }
}
