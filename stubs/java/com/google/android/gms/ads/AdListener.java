// Stand-in for Google Mobile Ads (AdListener): the banner's callbacks, none required.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() { }
    public void onAdClosed() { }
    public void onAdFailedToLoad(LoadAdError loadAdError) { }
    public void onAdOpened() { }
    public void onAdLoaded() { }
}
