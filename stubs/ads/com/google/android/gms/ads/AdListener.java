// Stand-in for Google Mobile Ads (not served from Maven Central): the listener the app's ad code extends.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() { }

    public void onAdFailedToLoad(int reason) { }

    public void onAdLoaded() { }

    public void onAdOpened() { }
}
