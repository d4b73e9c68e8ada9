/*
 * Stand-in for AdMob's RewardedVideoAd (an ad service, served by no registry here): no ad network
 * answers its requests, so it stays unloaded and calls no listener by itself; only a test's own
 * call marks it loaded, or delivers a reward or a close through getRewardedVideoAdListener().
 */
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void loadAd(String adUnitId, AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** For tests: what an ad network's answer to loadAd would do. */
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /** A video shows once. */
    public void show() {
        loaded = false;
    }

    public RewardedVideoAdListener getRewardedVideoAdListener() {
        return listener;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }
}
