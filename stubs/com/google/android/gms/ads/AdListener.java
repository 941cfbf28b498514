/*
 * Stand-in for the Google Mobile Ads AdListener: told whether a request brought an ad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
