// Stand-in for the Facebook SDK (LoginManager, shrunk to p; its companion a gives the instance, c()).
// logIn (k) opens the sign-in screen for a result on the given activity; RESULT_OK signs in the
// stand-in account of stubs/resources/facebook-account.json, RESULT_CANCELED cancels. logOut (l).
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.facebook.a0;
import com.facebook.d0;
import com.facebook.g0;
import com.facebook.y;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

public class p {
    public static final int kLOGIN_REQUEST_CODE = 0xface;
    public static final b_2 a = new b_2();

    private static final p instance = new p();

    private List<String> pendingPermissions = new ArrayList<>();

    // registerCallback
    public void p(y callbackManager, final a0<q> callback) {
        if (!(callbackManager instanceof y.Impl)) throw new d0("Unexpected CallbackManager, please use the provided Factory.");
        ((y.Impl) callbackManager).register(kLOGIN_REQUEST_CODE, new y.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                    return;
                }
                if (resultCode != Activity.RESULT_OK) {
                    callback.onError(new d0("Unexpected result code " + resultCode));
                    return;
                }
                try {
                    JSONObject account = GraphRequest.loadAccount();
                    // Whatever the sign-in screen returns, a login always signs in the account
                    // from the bundled file, with a random token and exactly the permissions that
                    // were asked for.
                    AccessToken accessToken = new AccessToken(UUID.randomUUID().toString(), account.getString("id"), pendingPermissions);
                    AccessToken.b.f(accessToken);
                    Profile.b.c(new Profile(account.getString("id"), account.optString("name")));
                    callback.onSuccess(new q(accessToken));
                } catch (Exception e) {
                    callback.onError(new d0(e.getMessage()));
                }
            }
        });
    }

    // logIn
    public void k(Activity activity, Collection<String> permissions) {
        if (!g0.isInitialized()) throw new d0("The SDK has not been initialized, make sure to call FacebookSdk.sdkInitialize() first.");
        // Permissions are kept on the single shared instance, so a second logIn before the first
        // result arrives replaces them.
        pendingPermissions = new ArrayList<>(permissions);
        Intent intent = new Intent().setClassName(activity, "com.facebook.FacebookActivity");
        intent.putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, kLOGIN_REQUEST_CODE);
    }

    // logOut
    public void l() {
        AccessToken.b.f(null);
        Profile.b.c(null);
    }

    public static class b_2 {
        // getInstance
        public p c() {
            return instance;
        }
    }
}
