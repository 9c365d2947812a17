// Stand-in for the Facebook SDK (GraphRequest): the "me" and "my friends" requests, answered later on the
// main looper from the stand-in account in stubs/resources/facebook-account.json, with only the
// asked fields that the account has. Without a signed-in user both answer null with an error.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class GraphRequest {
    public static final c a = new c();
    static final long kNETWORK_DELAY_MS = 100;

    private final AccessToken accessToken;
    private final String graphPath;
    private final d_2 arrayCallback;
    private final e_2 objectCallback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, String graphPath, d_2 arrayCallback, e_2 objectCallback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.arrayCallback = arrayCallback;
        this.objectCallback = objectCallback;
    }

    // setParameters
    public void G(Bundle parameters) {
        this.parameters = parameters;
    }

    // executeAsync
    public void k() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                execute();
            }
        }, kNETWORK_DELAY_MS);
    }

    private void execute() {
        JSONObject me = null;
        String error = null;
        try {
            // Answers come from the bundled account file, not the Graph API; the token must be the
            // very object set as current, and its user id must match the file's id.
            if (accessToken == null || accessToken != AccessToken.b.e()) throw new d0("An active access token must be used to query information about the current user.");
            JSONObject account = loadAccount();
            if (!accessToken.getUserId().equals(account.getString("id"))) throw new d0("Unknown user");
            me = account;
        } catch (Exception e) {
            error = e.getMessage();
        }
        // Fields default to id; asked fields the account lacks are left out.
        String fields = parameters.getString("fields", "id");
        if (objectCallback != null) {
            objectCallback.onCompleted(me == null ? null : pick(me, fields), new l0(error));
        } else {
            JSONArray friends = null;
            if (me != null) {
                friends = new JSONArray();
                JSONArray all = me.optJSONArray("friends");
                // Friends come from the account's friends array, each cut to the asked fields;
                // without that array the list is empty, not null.
                for (int i = 0; all != null && i < all.length(); i++) friends.put(pick(all.optJSONObject(i), fields));
            }
            arrayCallback.onCompleted(friends, new l0(error));
        }
    }

    private static JSONObject pick(JSONObject source, String fields) {
        JSONObject result = new JSONObject();
        for (String field : fields.split(",")) {
            String name = field.trim();
            if (source.has(name)) {
                try {
                    result.put(name, source.get(name));
                } catch (Exception ignored) {
                    // a field that cannot be copied is left out
                }
            }
        }
        return result;
    }

    public static JSONObject loadAccount() throws Exception {
        try (InputStream is = GraphRequest.class.getResourceAsStream("/facebook-account.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int readBytes;
            while ((readBytes = is.read(buffer)) != -1) out.write(buffer, 0, readBytes);
            return new JSONObject(out.toString("UTF-8"));
        }
    }

    // GraphJSONArrayCallback
    public interface d_2 {
        void onCompleted(JSONArray objects, l0 response);
    }

    // GraphJSONObjectCallback
    public interface e_2 {
        void onCompleted(JSONObject object, l0 response);
    }

    public static class c {
        // newMeRequest
        public GraphRequest y(AccessToken accessToken, e_2 callback) {
            return new GraphRequest(accessToken, "me", null, callback);
        }

        // newMyFriendsRequest
        public GraphRequest A(AccessToken accessToken, d_2 callback) {
            return new GraphRequest(accessToken, "me/friends", callback, null);
        }
    }
}
