/*
 * Starts an asynchronous Graph request for the current access token's friends with a fixed field
 * list, and hands the JSON text to native code through Gateway.onFetchFriends when it completes.
 */
package com.jalvenex.Facebook;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.l0;

import org.json.JSONArray;

public class Friends {

    //
    // FETCH
    //
    public static boolean fetchFriends(){
        Facebook.LOG("Friends.fetchFriends");

        try{

            Bundle params = new Bundle();
            params.putString("fields", "id,name,first_name,last_name,gender,picture");
            GraphRequest request = GraphRequest.a.A(AccessToken.b.e(), new GraphRequest.d_2() {
                @Override
                public void onCompleted(JSONArray friends, l0 response) {
                    Facebook.LOG("Friends.fetchFriends.Success");
                    // Native code always gets a string, never null: it is empty when friends is
                    // null or serializing fails.
                    String result = "";
                    if(friends != null) {
                        try {
                            result = friends.toString();
                        }catch (Exception e){
                            Facebook.LOG("Friends.fetchFriends.Success.Exception: " + e.getMessage());
                        }
                    }

                    Gateway.onFetchFriends(result);
                }
            });
            request.G(params);
            request.k();

            // true means only that the request was started; the friend list arrives later through
            // the callback.
            return true;
        }catch(Exception e){
            Facebook.LOG("Friends.fetchFriends.Error=" + e.getLocalizedMessage());
        }

        return false;
    }


}
