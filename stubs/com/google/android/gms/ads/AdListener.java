/*
 * Stand-in for AdMob's AdListener (an ad service, served by no registry here).
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
