// Stand-in for the AdColony SDK (AdColonyZone, shrunk to o): the zone a request was for.
package com.adcolony.sdk;

public class o {
    private final String zoneId;

    o(String zoneId) {
        this.zoneId = zoneId;
    }
}
