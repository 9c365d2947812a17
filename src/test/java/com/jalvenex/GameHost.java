package com.jalvenex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import backend.GameBackend;

import com.belnebex.core.Cfg;
import com.belnebex.mediation.Mediation;

import org.cocos2dx.cpp.AppActivity;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The tests' host, as the example's: the back-end stand-in, the app from the manifest, time passing. */
public final class GameHost {
    /**
     * Started only when none exists yet. Later start() calls reuse it, along with what it has
     * received.
     */
    public static GameBackend backend = null;

    public static ActivityController<AppActivity> start() throws Exception {
        if (backend == null) backend = GameBackend.start(Integer.parseInt(System.getProperty("backend.port")));
        // setup() runs create, start, postCreate, resume and visible in one call.
        return Robolectric.buildActivity(AppActivity.class).setup();
    }

    /** The app started, the ads session started and its first sync applied. */
    public static ActivityController<AppActivity> startAdsSession() throws Exception {
        ActivityController<AppActivity> app = start();
        // Any answer other than "YES" fails the calling test at once.
        if (!"YES".equals(com.jalvenex.Gateway.AdsGateway.execute("startSession", "", ""))) throw new AssertionError("startSession");
        // the first sync applied, then the interstitial and rewarded video of each network in the queues cached
        passUntil(() -> Cfg.Admob_appId != null
                && Cfg.InterstitialAdNetworksQueue.stream().allMatch(network -> Mediation.getInstance().getModuleInterstitial(network).isReadyAd())
                && Cfg.RewardedVideoAdNetworksQueue.stream().allMatch(network -> Mediation.getInstance().getModuleRewardedVideo(network).isReadyAd()));
        return app;
    }

    /** Time passes as on a device: the main looper's clock and the real one, a tenth of a second at a time. */
    public static void pass(double seconds) throws InterruptedException {
        // Math.round sets the step count. For example, pass(0.5) is 5 steps, and pass(0) only runs
        // what is already due.
        for (int i = 0; i < Math.round(seconds * 10); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Time passes, a tenth of a second at a time, until what comes later holds, for 20 seconds at most. */
    public static void passUntil(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each step, so a true one costs no time. After 200 steps
        // it returns without failing, so callers assert afterwards.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) pass(0.1);
    }

    /** The screen last opened for a result on the activity returns. */
    public static void result(Activity activity, int resultCode) throws InterruptedException {
        // A screen must have been opened for a result. With none, opened is null and the next line
        // throws.
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(opened.intent, resultCode, new Intent());
        pass(0.5);
    }

    /** The arguments of the native callback's last call ("Class.method" below com.jalvenex), null if none; it is then forgotten. */
    public static String takeNative(String classAndMethod) {
        // Reads the system property com.jalvenex.<Class.method>. Clearing returns the value and
        // removes it, so a second take without a new call gives null.
        return System.clearProperty("com.jalvenex." + classAndMethod);
    }

    /** How many of the SDK's log lines so far hold this text. */
    public static long countLogs(String text) {
        // Only the "BelneBex" tag is counted. The count grows through the test, so callers compare
        // with a count taken earlier.
        return ShadowLog.getLogsForTag("BelneBex").stream().filter(log -> log.msg.contains(text)).count();
    }

    /** The requests of this action that the back end got so far. */
    public static List<Map<String, String>> received(String action) {
        List<Map<String, String>> result = new ArrayList<>();
        for (Map<String, String> params : backend.getReceived()) {
            // Matched on the "action" parameter, such as "sync", "log.iap" or "log.exc". Arrival
            // order is kept.
            if (action.equals(params.get("action"))) result.add(params);
        }
        return result;
    }
}
