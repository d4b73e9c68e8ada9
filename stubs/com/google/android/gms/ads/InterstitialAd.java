/*
 * Stand-in for AdMob's InterstitialAd (an ad service, served by no registry here): no ad network
 * answers its requests, so it stays unloaded and calls no listener by itself; only a test's own
 * call marks it loaded or closes it through getAdListener().
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** For tests: what an ad network's answer to loadAd would do. */
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /** An ad shows once. */
    public void show() {
        loaded = false;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }
}
