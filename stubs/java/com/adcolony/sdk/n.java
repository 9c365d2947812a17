// Stand-in for the AdColony SDK (AdColonyRewardListener, shrunk to n).
package com.adcolony.sdk;

public interface n {
    void onReward(m reward);
}
