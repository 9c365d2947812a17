// Stand-in for the AdColony SDK (AdColonyInterstitial, shrunk to k): a filled ad. Shown, it opens, grants
// the reward of a rewarded zone, closes, and is gone; it expires an hour after the fill.
package com.adcolony.sdk;

public class k {
    private static final long kEXPIRES_AFTER_MS = 60 * 60 * 1000L;

    private final String zoneId;
    private final l listener;
    private final boolean isRewarded;
    private final long expiresAtMs = System.currentTimeMillis() + kEXPIRES_AFTER_MS;
    private boolean isShown = false;

    k(String zoneId, l listener, boolean isRewarded) {
        this.zoneId = zoneId;
        this.listener = listener;
        this.isRewarded = isRewarded;
    }

    // isExpired
    public boolean x() {
        return System.currentTimeMillis() >= expiresAtMs;
    }

    // show
    public boolean J() {
        if (isShown || x()) return false;
        isShown = true;
        final k ad = this;
        b_2.later(new Runnable() {
            @Override
            public void run() {
                listener.onOpened(ad);
                n rewardListener = b_2.getRewardListener();
                if (isRewarded && rewardListener != null) rewardListener.onReward(new m(zoneId, 1, "reward", true));
                listener.onClosed(ad);
            }
        });
        return true;
    }
}
