// Stand-in for the OneSignal SDK (its entry class, shrunk to b3): initialise with the context and
// the app id, then set the external user id; the answer comes later on the main looper.
package com.onesignal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class b3 {
    static final long kNETWORK_DELAY_MS = 100;

    private static Context appContext = null;
    private static String appId = null;
    private static boolean isStarted = false;
    private static String externalUserId = null;

    // initWithContext
    public static void L0(Context context) {
        appContext = context.getApplicationContext();
    }

    // setAppId
    public static void D1(String newAppId) {
        appId = newAppId;
    }

    // starts the push subscription once the context and the app id are set
    public static void f1() {
        isStarted = (appContext != null) && (appId != null) && !appId.isEmpty();
    }

    // setExternalUserId
    public static void E1(final String newExternalUserId, final d0 handler) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isStarted) {
                    handler.onFailure(new z("OneSignal is not initialized"));
                    return;
                }
                try {
                    externalUserId = newExternalUserId;
                    handler.onSuccess(new JSONObject().put("push", new JSONObject().put("success", true)));
                } catch (Exception e) {
                    handler.onFailure(new z(e.getMessage()));
                }
            }
        }, kNETWORK_DELAY_MS);
    }

    // OSExternalUserIdUpdateCompletionHandler
    public interface d0 {
        void onSuccess(JSONObject results);
        void onFailure(z error);
    }

    // ExternalIdError
    public static class z {
        private final String message;

        public z(String message) {
            this.message = message;
        }
    }
}
