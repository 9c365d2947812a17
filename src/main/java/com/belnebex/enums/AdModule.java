/*
 * Kinds of ad placement a mediation module can serve.
 */
package com.belnebex.enums;

public enum AdModule {
    BANNER,
    INTERSTITIAL,
    REWARDED_VIDEO
}
