package com.jalvenex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import backend.GameBackend;

import org.cocos2dx.cpp.AppActivity;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The tests' host, as the example's: the back-end stand-in, the app from the manifest, time passing. */
public final class GameHost {
    public static GameBackend backend = null;

    public static ActivityController<AppActivity> start() throws Exception {
        if (backend == null) backend = GameBackend.start(Integer.parseInt(System.getProperty("backend.port")));
        return Robolectric.buildActivity(AppActivity.class).setup();
    }

    /** The app started, the ads session started and its first sync applied. */
    public static ActivityController<AppActivity> startAdsSession() throws Exception {
        ActivityController<AppActivity> app = start();
        if (!"YES".equals(com.jalvenex.Gateway.AdsGateway.execute("startSession", "", ""))) throw new AssertionError("startSession");
        for (int i = 0; i < 50 && com.belnebex.core.Cfg.Admob_appId == null; i++) pass(0.1);
        pass(1.5);
        return app;
    }

    /** Time passes as on a device: the main looper's clock and the real one, a tenth of a second at a time. */
    public static void pass(double seconds) throws InterruptedException {
        for (int i = 0; i < Math.round(seconds * 10); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen last opened for a result on the activity returns. */
    public static void result(Activity activity, int resultCode) throws InterruptedException {
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(opened.intent, resultCode, new Intent());
        pass(0.5);
    }

    /** The arguments of the native callback's last call ("Class.method" below com.jalvenex), null if none; it is then forgotten. */
    public static String takeNative(String classAndMethod) {
        return System.clearProperty("com.jalvenex." + classAndMethod);
    }

    /** The requests of this action that the back end got so far. */
    public static List<Map<String, String>> received(String action) {
        List<Map<String, String>> result = new ArrayList<>();
        for (Map<String, String> params : backend.getReceived()) {
            if (action.equals(params.get("action"))) result.add(params);
        }
        return result;
    }
}
