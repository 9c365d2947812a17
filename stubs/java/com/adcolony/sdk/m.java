// Stand-in for the AdColony SDK (AdColonyReward, shrunk to m): amount a(), name b(), success c().
package com.adcolony.sdk;

public class m {
    private final String zoneId;
    private final int amount;
    private final String name;
    private final boolean isSuccess;

    public m(String zoneId, int amount, String name, boolean isSuccess) {
        this.zoneId = zoneId;
        this.amount = amount;
        this.name = name;
        this.isSuccess = isSuccess;
    }

    public int a() { return amount; }
    public String b() { return name; }
    public boolean c() { return isSuccess; }
}
