/*
 * How a rewarded video ended: error, skipped or completed.
 */
package com.belnebex.enums;

public enum RewardedVideoFinishState {
    ERROR,
    SKIPPED,
    COMPLETED
}
