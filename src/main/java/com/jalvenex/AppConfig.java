package com.jalvenex;

/**
 * The game's ids at its ads back end and at the push service.
 */
public class AppConfig {

    /**
     * Sent as appId and appSecret in every sync request. The tests expect exactly these values at
     * the back end.
     */
    public static final String BelneBex_appId = "jx-game-android";
    public static final String BelneBex_appSecret = "jx-game-android-secret";

    public static final String OneSignal_appId = "jx-game-push";
}
