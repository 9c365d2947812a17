// Stand-in for the AdColony SDK (AdColonyInterstitialListener, shrunk to l).
package com.adcolony.sdk;

public abstract class l {
    public abstract void onRequestFilled(k ad);
    public void onRequestNotFilled(o zone) { }
    public void onOpened(k ad) { }
    public void onClosed(k ad) { }
    public void onClicked(k ad) { }
    public void onExpiring(k ad) { }
    public void onAudioStarted(k ad) { }
    public void onAudioStopped(k ad) { }
    public void onIAPEvent(k ad, String product_id, int engagement_type) { }
    public void onLeftApplication(k ad) { }
}
