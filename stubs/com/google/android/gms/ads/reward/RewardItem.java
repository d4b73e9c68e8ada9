/*
 * Stand-in for AdMob's RewardItem (an ad service, served by no registry here); the app reads none
 * of its members.
 */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
