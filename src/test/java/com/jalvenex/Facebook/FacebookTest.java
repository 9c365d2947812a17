/*
 * Drives the Facebook gateway through its string-command entry point, as the engine calls it,
 * while GameHost.result completes the login and share screens. The callbacks meant for native code
 * are read through GameHost.takeNative, which returns the last call's arguments and clears them,
 * so null means no call. The first test covers login, profile, friends and logout. The second
 * covers a cancelled login, a share that succeeds, one that is cancelled, and an unknown command.
 */
package com.jalvenex.Facebook;

import static com.jalvenex.GameHost.result;
import static com.jalvenex.GameHost.pass;
import static com.jalvenex.GameHost.takeNative;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jalvenex.GameHost;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

    @Test
    public void loginProfileFriendsAndLogout() throws Exception {
        AppActivity activity = GameHost.start().get();
        // Activity setup alone must already have created the callback manager.
        assertNotNull(Facebook._callbackManager);
        // Every command takes five string arguments, and the unused ones are empty.
        assertEquals("SUCCESS", Gateway.execute("startSession", "", "", "", "", ""));
        assertEquals("NOT-LOGGED-IN", Gateway.execute("isLoggedIn", "", "", "", "", ""));

        assertEquals("SUCCESS", Gateway.execute("login", "email,public_profile", "", "", "", ""));
        // Closing the login screen with OK must give the success callback an empty argument.
        result(activity, Activity.RESULT_OK);
        assertEquals("", takeNative("Facebook.Gateway.onLoginSuccess"));
        assertEquals("LOGGED-IN", Gateway.execute("isLoggedIn", "", "", "", "", ""));

        assertEquals("SUCCESS", Gateway.execute("requestProfileMe", "", "", "", "", ""));
        // Half a second of looper and real time lets the profile answer arrive before its callback
        // is read.
        pass(0.5);
        JSONObject me = new JSONObject(takeNative("Facebook.Gateway.onRequestProfileMe"));
        assertEquals("alex.player@example.org", me.getString("email"));
        assertTrue(me.has("picture"));
        // The profile has a picture but neither gender nor friends.
        assertTrue(!me.has("gender") && !me.has("friends"));

        assertEquals("SUCCESS", Gateway.execute("fetchFriends", "", "", "", "", ""));
        pass(0.5);
        JSONArray friends = new JSONArray(takeNative("Facebook.Gateway.onFetchFriends"));
        // The local back end returns two friends, and the first is checked by name.
        assertEquals(2, friends.length());
        assertEquals("Sam Friend", friends.getJSONObject(0).getString("name"));

        assertEquals("SUCCESS", Gateway.execute("logout", "", "", "", "", ""));
        assertEquals("NOT-LOGGED-IN", Gateway.execute("isLoggedIn", "", "", "", "", ""));
        // After logout, the profile command still reaches its callback, but with an empty string.
        Gateway.execute("requestProfileMe", "", "", "", "", "");
        pass(0.5);
        assertEquals("", takeNative("Facebook.Gateway.onRequestProfileMe"));
    }

    @Test
    public void cancelledLoginAndShareAndAnUnknownMethodFail() throws Exception {
        AppActivity activity = GameHost.start().get();
        assertEquals("SUCCESS", Gateway.execute("login", "email", "", "", "", ""));
        result(activity, Activity.RESULT_CANCELED);
        // A cancelled login passes "Cancel" to the failure callback and never calls the success
        // one.
        assertEquals("Cancel", takeNative("Facebook.Gateway.onLoginFailed"));
        assertNull(takeNative("Facebook.Gateway.onLoginSuccess"));

        assertEquals("SUCCESS", Gateway.execute("shareViaDialog", "text", "title", "https://example.org/a.png", "content", "#game"));
        result(activity, Activity.RESULT_OK);
        assertEquals("", takeNative("Facebook.Gateway.onShareMessageSuccess"));
        // This share has no image and no hashtag, and its screen is cancelled.
        assertEquals("SUCCESS", Gateway.execute("shareViaDialog", "text", "title", "", "content", ""));
        result(activity, Activity.RESULT_CANCELED);
        assertEquals("Cancel", takeNative("Facebook.Gateway.onShareMessageFailed"));

        // A command the gateway does not know answers FAILED instead of throwing.
        assertEquals("FAILED", Gateway.execute("poke", "", "", "", "", ""));
    }
}
