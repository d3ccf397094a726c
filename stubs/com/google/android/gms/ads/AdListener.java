/*
 * Stand-in for Google Play services ads (not served here, and no ad network is reached): the
 * callbacks of an InterstitialAd.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
