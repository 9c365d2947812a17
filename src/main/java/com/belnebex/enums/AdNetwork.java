/*
 * Ad networks known to mediation, each mapped to a two-letter code.
 */
package com.belnebex.enums;

public enum AdNetwork {
    UNDEFINED,
    ADCOLONY,
    ADMOB,
    CHARTBOOST;

    public String getShortcut() {
        switch (this) {
            case ADCOLONY: return "ac";
            case ADMOB: return "am";
            case CHARTBOOST: return "cb";
            default: return "xx";
        }
    }

    /**
     * Inverse of getShortcut; unknown codes, including "xx", give UNDEFINED, and null throws
     * NullPointerException from the string switch.
     */
    public static AdNetwork getTypeByShortcut(String shortcut) {
        switch (shortcut) {
            case "ac": return ADCOLONY;
            case "am": return ADMOB;
            case "cb": return CHARTBOOST;
            default: return UNDEFINED;
        }
    }
}
